/*
 * Keeps the state that ARouter navigation needs and performs a navigation's last step. init must
 * run once, after ARouter.init and before any navigation. It captures the application context,
 * ARouter's logger and debug flag, a main-looper handler and an initialised interceptor service,
 * then registers the app's provider routes and sets RouterService.initialized. Once the
 * interceptors pass a postcard, InterceptionCallback calls startNavigation, which returns a
 * provider at once or posts a NavigationRunnable to the main thread. startActivity does the launch
 * and reports arrival to the callback.
 */
package app.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;

import app.routes.RouteStore;

/**
 * The routing core behind RouterService: the context, logger, handler and interceptors that
 * ARouter keeps, and the last step of a navigation.
 */
public final class ARouterCore {
    /**
     * volatile, so the double-checked locking in getInstance only ever publishes a fully built
     * object.
     */
    private static volatile ARouterCore instance;
    public static Context appContext;
    public static ILogger logger;
    public static boolean debuggable;
    public static Handler handler;
    public static InterceptorService interceptorService;

    /** Runs right after ARouter.init: the app's routes are registered and RouterService opens. */
    public static synchronized void init(Application app) {
        appContext = app;
        logger = ARouter.logger;
        debuggable = ARouter.debuggable();
        handler = new Handler(Looper.getMainLooper());
        interceptorService = new InterceptorServiceImpl();
        interceptorService.init(app);
        RouteStore.register();
        // The flag is set last, so it is true only once every field above has been filled and the
        // routes are registered.
        RouterService.initialized = true;
    }

    public static ARouterCore getInstance() {
        if (instance == null) {
            synchronized (ARouterCore.class) {
                if (instance == null) instance = new ARouterCore();
            }
        }
        return instance;
    }

    /** A provider route gives its provider; an activity route is started on the main thread. */
    public Object startNavigation(Postcard postcard, int requestCode, NavigationCallback callback) {
        Context context = postcard.getContext();
        switch (postcard.getType()) {
            case ACTIVITY:
                Intent intent = new Intent(context, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                // The postcard's flags replace the intent's flags only when there are any; zero
                // leaves the defaults.
                if (postcard.getFlags() != 0) intent.setFlags(postcard.getFlags());
                // Starting an activity from a context that is not an Activity, such as the
                // application, requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (postcard.getAction() != null) intent.setAction(postcard.getAction());
                // Posting through the main-looper handler runs the start on the UI thread even
                // when navigation was asked for from another thread; this method returns null at
                // once.
                handler.post(new NavigationRunnable(this, requestCode, context, intent, postcard, callback));
                return null;
            case PROVIDER:
                return postcard.getProvider();
            default:
                return null;
        }
    }

    public static void startActivity(ARouterCore core, int requestCode, Context context, Intent intent, Postcard postcard, NavigationCallback callback) {
        // A result is requested only with a non-negative code and an Activity context; for
        // example, -1, or 5 from the application context, falls back to a plain start with the
        // same options bundle.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, postcard.getOptionsBundle());
        } else {
            context.startActivity(intent, postcard.getOptionsBundle());
        }
        if (callback != null) callback.onArrival(postcard);
    }
}
