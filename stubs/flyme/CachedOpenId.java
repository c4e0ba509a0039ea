// Stand-in for Meizu's OpenID SDK cache entry: a value, its expiry and the query key.
package flyme;

public final class CachedOpenId {
    public String value;
    public long expiresAt;
    public String queryKey = "oaid";
}
