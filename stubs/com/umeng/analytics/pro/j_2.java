package com.umeng.analytics.pro;

import android.os.IBinder;

/** Stand-in for Samsung's device-id service stub: this device has no such service, so no interface. */
public final class j_2 {
    private j_2() {
    }

    public static Object a(IBinder binder) {
        return null;
    }
}
