// Stand-in for the CSJ (Pangle) ad SDK entry: its ad manager, which makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = context -> new TTAdNative() {
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface TTAdManager {
        TTAdNative createAdNative(Context context);
    }
}
