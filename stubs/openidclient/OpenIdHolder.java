package openidclient;

import openid.OpenIdInterface;

/** Stand-in for HeyTap's OpenID client: the connected service and the lock a caller waits on. */
public class OpenIdHolder {
    public OpenIdInterface openId;
    public final Object lock = new Object();
}
