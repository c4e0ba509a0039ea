// Stand-in for the AnyThink (Taku) ad SDK entry. This build never calls its init (no app id or
// key), so start has nothing to start, and every ad load is refused as not initialized.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.function.Consumer;

public final class ATSDK {
    private ATSDK() {
    }

    public static void start() {
        Log.w("ATSDK", "start: not initialized");
    }

    /** Answers a load on the main thread with the "not initialized" error. */
    public static void refuse(Consumer<AdError> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(new AdError("2002", "SDK not initialized: no app id")));
    }
}
