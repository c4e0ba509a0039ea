// Stand-in for the CSJ (Pangle) ad SDK's splash ad.
package com.bytedance.sdk.openadsdk;

public interface CSJSplashAd {
    interface SplashAdListener {
    }
}
