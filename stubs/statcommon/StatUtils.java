// Stand-in for Umeng's stat helpers: the package name, and a work event for the analytics core.
package statcommon;

import android.content.Context;

import app.session.EventDispatcher;
import dispatch.WorkDispatch;

import org.json.JSONObject;

public final class StatUtils {
    private StatUtils() {
    }

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    public static void sendEvent(Context context, int code, EventDispatcher dispatcher, JSONObject event) {
        WorkDispatch.sendEvent(context, code, dispatcher, event);
    }
}
