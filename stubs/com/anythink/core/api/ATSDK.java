// Stand-in for the AnyThink (Taku) ad SDK entry. This build never calls its init (no app id or
// key), so start has nothing to start, and every ad load is answered with notInitialized().
package com.anythink.core.api;

import android.util.Log;

public final class ATSDK {
    private ATSDK() {
    }

    public static void start() {
        Log.w("ATSDK", "start: not initialized");
    }

    public static AdError notInitialized() {
        return new AdError("2002", "SDK not initialized: no app id");
    }
}
