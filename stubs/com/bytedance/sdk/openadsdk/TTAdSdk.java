// Stand-in for the CSJ (Pangle/GroMore) ad SDK entry: init with the app's config, an asynchronous
// start, and the ad manager that makes ad loaders. There is no ad server: the loaders answer with
// placeholder ads (PlaceholderAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = PlaceholderAdNative::new;
    static TTAdConfig config;
    static volatile boolean started;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    /** Answers on the main thread: success once init gave an app id, else a failure. */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || config.appId == null || config.appId.isEmpty()) {
                callback.fail(4000, "init was not called with an app id");
            } else {
                started = true;
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface TTAdManager {
        TTAdNative createAdNative(Context context);
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
