// Stand-in for Umeng's first-resume trigger: the first activity resume starts the session.
package com.umeng.analytics.pro;

import android.content.Context;

public final class L {
    private static L instance;
    public static boolean armed;

    public static synchronized L a(Context context) {
        if (instance == null) instance = new L();
        return instance;
    }

    public void d() {
        armed = true;
    }

    /** Page and event caches are written out. */
    public static void f(Context context) {
        Q_2.a(context).d(false);
    }
}
