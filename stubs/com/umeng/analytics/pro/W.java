// Stand-in for Umeng's page tracker: saves the pages seen so far.
package com.umeng.analytics.pro;

import android.content.Context;

public final class W {
    public static int saved;

    public static void b(Context context) {
        saved++;
    }
}
