// Stand-in for Umeng's event store and envelope builder: keeps the events it is given and packs them
// into envelopes with the current session id.
package com.umeng.analytics.pro;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class Q_2 {
    private static Q_2 instance;
    public static Context l;
    /** The crash library's class and its setPuidAndProvider method, when it is present. */
    public static Class<?> m;
    public static Method n;
    public static JSONObject profile;

    public final Object k = new Object();
    /** An instant session, or a session, started and waits for its envelope. */
    public boolean i;
    public boolean j;
    public final Policy a = new Policy();
    public final List<Object> events = new ArrayList<>();
    public final List<JSONObject> envelopes = new ArrayList<>();

    /** The send policy in force. */
    public static final class Policy {
        public Object current = new Object();

        public Object c() {
            return current;
        }
    }

    public static synchronized Q_2 a(Context context) {
        if (l == null && context != null) l = context.getApplicationContext();
        if (instance == null) instance = new Q_2();
        return instance;
    }

    public static void c(JSONObject json) {
        profile = json;
    }

    public synchronized JSONObject b(long time) {
        return envelopes.isEmpty() ? new JSONObject() : envelopes.get(envelopes.size() - 1);
    }

    public synchronized void j(Object event) {
        events.add(event);
    }

    /** Packs the kept events into an envelope; forced, an empty one is built too. */
    public synchronized void d(boolean force) {
        if (events.isEmpty() && !force) return;
        try {
            JSONObject envelope = new JSONObject();
            envelope.put("session_id", V.a_5);
            envelope.put("ekv", new JSONArray(events));
            envelopes.add(envelope);
            events.clear();
        } catch (Exception ignored) {
        }
    }

    public synchronized void f(boolean flush) {
        if (flush) d(false);
    }

    public void g(Context context) {
        a(context);
    }

    public void i() {
    }
}
