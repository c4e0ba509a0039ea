package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Stand-in for an OAID SDK's blocking service connection: hands on the bound binder. */
public class BinderConnection implements ServiceConnection {
    private final int kind;
    private IBinder binder;

    public BinderConnection(int kind) {
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }

    public IBinder getBinder() {
        return binder;
    }
}
