// Stand-in for Umeng's work queue (UMWorkDispatch): events run one after another on its own thread,
// each handed to the callback it was sent with.
package dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public final class WorkDispatch {
    private static Handler handler;
    private static final java.util.Map<Integer, Object> tokens = new java.util.HashMap<>();

    private WorkDispatch() {
    }

    public static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("umeng-work");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void ensureReady(Context context) {
        handler();
    }

    /** Each event runs in turn; none replaces another. */
    public static void sendEvent(Context context, int code, EventCallback callback, Object payload) {
        if (callback != null) handler().post(() -> callback.handleEvent(code, payload));
    }

    /** A later event under the same key replaces one still waiting. */
    public static synchronized void sendDelayedEvent(Context context, int key, int code, EventCallback callback, Object payload, long delayMillis) {
        if (callback == null) return;
        Handler queue = handler();
        // One token object per key: the handler matches tokens by identity.
        Object token = tokens.computeIfAbsent(key, k -> new Object());
        queue.removeCallbacksAndMessages(token);
        queue.postAtTime(() -> callback.handleEvent(code, payload), token, android.os.SystemClock.uptimeMillis() + delayMillis);
    }
}
