package com.umeng.analytics.pro;

import android.os.IBinder;

/** Stand-in for Coolpad's device-id service stub: this device has no such service, so no interface. */
public final class b_2 {
    private b_2() {
    }

    public static a_2 a(IBinder binder) {
        return null;
    }
}
