// Stand-in for Umeng's sub-process store: a sub-process keeps its events apart, under its process name.
package com.umeng.analytics.process;

import android.app.Application;
import android.content.Context;

public final class b_2 {
    public static String processName;

    private b_2() {
    }

    public static void a(Context context) {
        processName = Application.getProcessName();
    }
}
