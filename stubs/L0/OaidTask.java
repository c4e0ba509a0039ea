// Stand-in for the MSA (MIIT) OAID SDK's lookup task. This device has no OAID supplier, so the
// listener gets an empty identifier, as the SDK answers on such a device.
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
        MiitUtils.Listener listener = MiitUtils.listener;
        if (listener != null) listener.onOaid("");
    }
}
