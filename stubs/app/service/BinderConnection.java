package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for an OAID SDK's blocking service connection: hands on the bound binder, waiting up to
 * 5 s for the connection (the caller is a lookup thread, not the main one).
 */
public class BinderConnection implements ServiceConnection {
    private final int kind;
    private final CountDownLatch connected = new CountDownLatch(1);
    private volatile IBinder binder;

    public BinderConnection(int kind) {
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }

    public IBinder getBinder() throws InterruptedException {
        connected.await(5, TimeUnit.SECONDS);
        return binder;
    }
}
