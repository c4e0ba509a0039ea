package openid;

import android.os.IBinder;

/** Stand-in for HeyTap's OpenID service proxy: wraps the remote binder. */
public class OpenIdProxy implements OpenIdInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
