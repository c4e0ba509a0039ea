package app.ads

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * Hears the full-screen (interstitial) ad load: the ad is kept and shown on the screen that asked, or, when that
 * screen has closed, kept unshown with an error reported; a load failure is reported and handed on.
 */
class FullScreenAdLoadListener(val holder: FullScreenAdHolder) : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, message: String) {
        holder.reportLoadFailed(code, message)
        holder.state?.onAdLoadFailed(code, message)
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        holder.fullScreenAd = ad
        holder.isCached = true
        holder.state?.onAdLoaded(null)
        ad.setFullScreenVideoAdInteractionListener(holder.adListener)
        val activity = holder.adRef?.get() as? Activity
        if (activity == null || activity.isFinishing) return holder.reportError(-1, "the screen closed before the ad loaded")
        ad.showFullScreenVideoAd(activity)
    }
}
