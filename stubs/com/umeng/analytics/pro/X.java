package com.umeng.analytics.pro;

/**
 * Stand-in for two Umeng SDK pieces under one merged name: the Coolpad OAID client (its context p, the OAID o
 * and its latch q), and the session id keeper (a(), g, k, m).
 */
public class X {
    public Object p;
    public Object o;
    public Object q;

    private static X instance;

    public static synchronized X a() {
        if (instance == null) instance = new X();
        return instance;
    }

    /** The current session id, a new one if there is none. */
    public String g(android.content.Context context) {
        android.content.SharedPreferences prefs = collections.C_2.c(context);
        String id = prefs == null ? null : prefs.getString("session_id", null);
        return id != null ? id : V.h(context);
    }

    /** More than 30 seconds since the last activity ended. */
    public boolean k(android.content.Context context) {
        android.content.SharedPreferences prefs = collections.C_2.c(context);
        long end = prefs == null ? 0L : prefs.getLong("a_end_time", 0L);
        return System.currentTimeMillis() - end > 30000L;
    }

    public static android.content.Context m(android.content.Context context) {
        return context == null ? null : context.getApplicationContext();
    }

    /** The session id an event joins while online. */
    public String j(android.content.Context context) {
        return g(context);
    }

    /** The session id an event at the given time joins while offline. */
    public String b(long time) {
        return V.a_5;
    }

    public static void n(android.content.Context context) {
        V.b = m(context);
    }
}
