// Stand-in for Umeng's work-event sender: a code and payload for the given callback go on the work queue.
package app.common;

import android.content.Context;

import dispatch.EventCallback;
import dispatch.WorkDispatch;

public final class Dispatcher {
    private Dispatcher() {
    }

    public static void send(Context context, int code, Object callback, Object payload) {
        WorkDispatch.sendEvent(context, code, (EventCallback) callback, payload);
    }
}
