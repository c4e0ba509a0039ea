// Stand-in for Umeng's core protocol holder: data is the callback the work events go to.
package app.state;

import android.content.Context;

import agent.UmengAgent;
import dispatch.EventCallback;

public final class SessionState {
    public final EventCallback data;

    private SessionState(Context context) {
        data = UmengAgent.getInstance(context).callback;
    }

    public static SessionState getInstance(Context context) {
        return new SessionState(context);
    }
}
