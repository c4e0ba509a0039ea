/*
 * Brings the interceptor chain back to ARouterCore and holds the navigation's request code, the
 * caller's callback and the postcard.
 */
package app.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/** Ends a navigation once the interceptors let it through, or tells the caller it was stopped. */
public final class InterceptionCallback implements InterceptorCallback {
    private final ARouterCore core;
    private final int requestCode;
    private final NavigationCallback callback;
    private final Postcard postcard;

    public InterceptionCallback(ARouterCore core, int requestCode, NavigationCallback callback, Postcard postcard) {
        this.core = core;
        this.requestCode = requestCode;
        this.callback = callback;
        this.postcard = postcard;
    }

    @Override
    public void onContinue(Postcard card) {
        // Goes on with the postcard the interceptors hand back, which need not be the stored one.
        core.startNavigation(card, requestCode, callback);
    }

    @Override
    public void onInterrupt(Throwable exception) {
        // The caller receives the stored postcard, not the exception; without a callback, an
        // interrupted navigation ends silently.
        if (callback != null) callback.onInterrupt(postcard);
    }
}
