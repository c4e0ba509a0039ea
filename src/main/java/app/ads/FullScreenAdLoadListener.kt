package app.ads

import com.bytedance.sdk.openadsdk.TTAdNative

/** Hears the full-screen (interstitial) ad load for its holder. */
class FullScreenAdLoadListener(val holder: FullScreenAdHolder) : TTAdNative.FullScreenVideoAdListener
