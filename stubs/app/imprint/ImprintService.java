// Stand-in for Umeng's imprint store: keeps the values a server response's imprint brings, and tells
// the callback registered for a key when its value changes. As the SDK does at start, the app's
// ImprintValueHandler is registered for "iscfg", with a pre-process callback under the same key.
package app.imprint;

import android.content.Context;

import app.stats.DefaultConfigHolder;
import app.stats.ImprintListener;
import app.stats.ImprintValueHandler;
import com.umeng.commonsdk.statistics.proto.d;
import com.umeng.commonsdk.statistics.proto.e;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class ImprintService {
    public static final Object lock = new Object();
    public static final Map<String, ImprintListener> registeredCallbacks = new HashMap<>();
    public static final Map<String, Object> preProcessCallbacks = new HashMap<>();
    public static Context appContext;
    private static ImprintService instance;
    public final Map<String, String> values = new HashMap<>();

    public static synchronized ImprintService getInstance(Context context) {
        if (instance == null) {
            instance = new ImprintService();
            appContext = context.getApplicationContext();
            DefaultConfigHolder.config.context = appContext;
            synchronized (lock) {
                registeredCallbacks.put("iscfg", new ImprintValueHandler(DefaultConfigHolder.config));
                preProcessCallbacks.put("iscfg", DefaultConfigHolder.config);
            }
        }
        return instance;
    }

    /** Takes a response's imprint; each changed value goes to the callback registered for its key. */
    public void update(d imprint) {
        if (imprint == null || imprint.a == null) return;
        for (Map.Entry<String, e> entry : imprint.a.entrySet()) {
            String value = entry.getValue().a;
            if (Objects.equals(values.put(entry.getKey(), value), value)) continue;
            ImprintListener listener;
            synchronized (lock) {
                listener = registeredCallbacks.get(entry.getKey());
            }
            if (listener != null) listener.onImprintValueChanged(entry.getKey(), value);
        }
    }
}
