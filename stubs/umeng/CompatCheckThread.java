// Stand-in for Umeng's compatibility warning thread: logs which add-on library is too old.
package umeng;

import android.content.Context;
import android.util.Log;

public final class CompatCheckThread extends Thread {
    private final int kind;

    public CompatCheckThread(Context context, int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.w("UMConfigure", "incompatible component " + kind);
    }
}
