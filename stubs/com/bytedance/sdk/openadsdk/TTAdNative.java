// Stand-in for the CSJ (Pangle) ad SDK's ad loader and its load listeners.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    interface CSJSplashAdListener {
    }

    interface FeedAdListener {
    }

    interface FullScreenVideoAdListener {
    }
}
