// Stand-in for the MSA (MIIT) OAID SDK's lookup task: it asks the device maker's id supplier (through
// Umeng's lookup stand-in, which hands on to the app's own suppliers) and gives the listener the id, or an
// empty one on a device without an id service, as the SDK answers there.
package L0;

import android.content.Context;

public final class OaidTask implements Runnable {
    private final Context context;
    private final int kind;

    public OaidTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        String oaid = com.umeng.commonsdk.internal.utils.c_2.a(context);
        MiitUtils.Listener listener = MiitUtils.listener;
        if (listener != null) listener.onOaid(oaid == null ? "" : oaid);
    }
}
