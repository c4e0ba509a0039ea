// Stand-in for Umeng's session state (the internal agent): its trackers and the app properties.
package app.session;

import android.content.Context;

import com.umeng.analytics.pro.I;
import com.umeng.analytics.pro.V;
import com.umeng.analytics.pro.W;

import org.json.JSONObject;

public final class SessionState {
    public static Context appContext;
    public W pageTracker;
    public I eventTracker;
    public V sessionManager;
    public Object pendingData;
    public boolean initialized;
    public JSONObject appProperties;
    public Object cachedPages;
    public Object cachedEvents;
    public boolean autoTrackEnabled;
    public Object pendingProfile;
    public Object pendingConfig;
    public Object pendingExtras;

    /** Adds the given properties (a JSON object) to the app properties. */
    public synchronized void registerProperties(Object properties) {
        if (!(properties instanceof JSONObject)) return;
        if (appProperties == null) appProperties = new JSONObject();
        JSONObject add = (JSONObject) properties;
        for (java.util.Iterator<String> keys = add.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                appProperties.put(key, add.get(key));
            } catch (Exception ignored) {
            }
        }
    }

    /** Replaces the app properties; null clears them. */
    public synchronized void setProperties(Object properties) {
        appProperties = properties instanceof JSONObject ? (JSONObject) properties : null;
    }
}
