package app.digest;

import java.security.MessageDigest;

/** Stand-in for Glide's pooled message digest holder (SafeKeyGenerator), as named here. */
public final class DigestContainer {
    public final MessageDigest messageDigest;

    public DigestContainer(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
