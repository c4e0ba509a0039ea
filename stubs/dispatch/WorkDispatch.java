// Stand-in for Umeng's work queue (UMWorkDispatch): events run one after another on its own thread,
// each handed to the callback it was sent with.
package dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public final class WorkDispatch {
    private static Handler handler;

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

    public static void sendEvent(Context context, int code, EventCallback callback, Object payload) {
        sendDelayedEvent(context, code, code, callback, payload, 0L);
    }

    /** A later event under the same key replaces one still waiting. */
    public static void sendDelayedEvent(Context context, int key, int code, EventCallback callback, Object payload, long delayMillis) {
        if (callback == null) return;
        Handler queue = handler();
        Object token = key;
        queue.removeCallbacksAndMessages(token);
        queue.postAtTime(() -> callback.handleEvent(code, payload), token, android.os.SystemClock.uptimeMillis() + delayMillis);
    }
}
