// Stand-in for Umeng's session manager: a session id, its start and end kept in Umeng's preferences.
package com.umeng.analytics.pro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import collections.C_2;

public final class V {
    public static Context b;
    /** The session changed and a new one is due. */
    public static boolean c;
    /** The app came back to the foreground. */
    public static boolean e;
    /** The current session id. */
    public static String a_5;
    /** When the last activity ended. */
    public static long d_3;

    /** Starts a session at the given time; a new id unless the stored one may be kept. */
    public static void a(Context context, long time, boolean newId) {
        SharedPreferences prefs = C_2.c(context);
        if (prefs == null) return;
        String id = prefs.getString("session_id", null);
        if (newId || id == null) id = h(context);
        a_5 = id;
        prefs.edit().putString("session_id", id).putLong("session_start_time", time).putLong("a_start_time", time)
                .putLong("a_end_time", 0L).commit();
    }

    /** Ends the session at the given time; true when one was open. */
    public static boolean e(Context context, long time, boolean keep) {
        SharedPreferences prefs = C_2.c(context);
        if (prefs == null || prefs.getString("session_id", null) == null) return false;
        prefs.edit().putLong("a_end_time", time).commit();
        return true;
    }

    /** Sends the ended session's envelope. */
    public static void d(Context context) {
        Q_2.a(context).d(true);
    }

    /** Records the end of the foreground time. */
    public static void f(Context context, Object time) {
        SharedPreferences prefs = C_2.c(context);
        if (prefs != null && time instanceof Long) prefs.edit().putLong("a_end_time", (Long) time).commit();
    }

    /** A new session id, stored as the current one. */
    public static String h(Context context) {
        String id = UUID.randomUUID().toString();
        SharedPreferences prefs = C_2.c(context);
        if (prefs != null) prefs.edit().putString("session_id", id).commit();
        return id;
    }
}
