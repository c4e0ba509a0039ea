/*
 * Builds the single SessionState that EventDispatcher and UserIdentityStore share, in a static
 * initializer that runs when the class is first used. The same initializer installs a new S_2 as
 * the default uncaught-exception handler. It stores the previous default handler in the S_2's
 * field a and the state in its field b.
 */
package app.session;

import com.umeng.analytics.pro.I;
import com.umeng.analytics.pro.S_2;
import com.umeng.analytics.pro.U;
import com.umeng.analytics.pro.W;

public abstract class ExceptionHandlerInstaller {
    public static final SessionState sessionState;

    static {
        SessionState state = new SessionState();
        S_2 crashHandler = new S_2();
        if (Thread.getDefaultUncaughtExceptionHandler() != crashHandler) {
            crashHandler.a = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        state.pageTracker = new W();
        state.eventTracker = new I();
        state.sessionManager = U.a;
        state.pendingData = null;
        state.initialized = false;
        state.appProperties = null;
        state.cachedPages = null;
        state.cachedEvents = null;
        state.autoTrackEnabled = false;
        state.pendingProfile = null;
        state.pendingConfig = null;
        state.pendingExtras = null;
        crashHandler.b = state;
        sessionState = state;
    }
}
