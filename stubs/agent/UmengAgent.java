// Stand-in for Umeng's core protocol entry: its callback hands the work events to the app's EventDispatcher.
package agent;

import android.content.Context;

import app.session.EventDispatcher;
import app.session.UserIdentityStore;
import dispatch.EventCallback;

public final class UmengAgent {
    private static UmengAgent instance;
    public final EventCallback callback = UserIdentityStore.dispatcher;

    private UmengAgent() {
    }

    public static synchronized UmengAgent getInstance(Context context) {
        EventDispatcher.ensureContext(context);
        if (instance == null) instance = new UmengAgent();
        return instance;
    }
}
