// Stand-in for Umeng's crash handler: records the crash in the session state, then hands on to the
// handler that was there before.
package com.umeng.analytics.pro;

import app.session.SessionState;

public final class S_2 implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler a;
    public SessionState b;

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        if (b != null) b.pendingData = error;
        if (a != null) a.uncaughtException(thread, error);
    }
}
