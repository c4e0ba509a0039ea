/*
 * Thin wrappers over android.util.Log: d logs at debug level, b at info level.
 */
package com.umeng.commonsdk.internal.utils;

import android.util.Log;

/** The analytics core's log. */
public final class b_2 {
    private b_2() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }
}
