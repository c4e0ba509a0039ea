package openid;

import android.os.IInterface;

/** Stand-in for HeyTap's OpenID service interface (com.heytap.openid.IOpenID): the OAID lookup. */
public interface OpenIdInterface extends IInterface {
}
