package app.ads

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/** Hears the full-screen (interstitial) ad's show and close for its holder. */
class FullScreenAdInteractionListener(val holder: FullScreenAdHolder) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
