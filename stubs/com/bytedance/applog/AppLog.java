// Stand-in for the AppLog (attribution) SDK, under its obfuscated names: a the default instance,
// b whether it is initialized. There is no server: init registers the device locally (a device
// id kept in the store the config names, and an install id per init) and tells the observers; the events it is
// given are recorded.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    public static final Instance a = new Instance();
    public static boolean b;
    /** The events given to the SDK, in order (there is no server to send them to). */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private AppLog() {
    }

    /** Records an event. */
    public static void onEventV3(String event) {
        events.add(event);
    }

    public static final class Instance {
        /** Whether it may read the OAID. */
        public boolean t;
        /** The app's sensitive-data provider. */
        public Object r;
        public InitConfig config;
        public final Map<String, Object> headers = new ConcurrentHashMap<>();
        private final List<IDataObserver> observers = new CopyOnWriteArrayList<>();

        /** Adds an observer. */
        public void c(IDataObserver observer) {
            observers.add(observer);
        }

        /** Init: registers the device, then tells the observers its ids on the main thread. */
        public void j(Context context, InitConfig config, Activity activity) {
            this.config = config;
            SharedPreferences store = context.getSharedPreferences(config.f, Context.MODE_PRIVATE);
            String did = store.getString("device_id", null);
            if (did == null) {
                did = UUID.randomUUID().toString();
                store.edit().putString("device_id", did).apply();
            }
            String iid = UUID.randomUUID().toString();
            String ssid = UUID.nameUUIDFromBytes((did + config.channel).getBytes()).toString();
            String deviceId = did;
            new Handler(Looper.getMainLooper()).post(() -> {
                for (IDataObserver observer : observers) observer.a(deviceId, iid, ssid);
            });
        }

        /** Sets a header sent with every report. */
        public void n(int value, String key) {
            headers.put(key, value);
        }
    }
}
