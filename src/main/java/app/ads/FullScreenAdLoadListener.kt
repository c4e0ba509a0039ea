package app.ads

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/** Hears the full-screen (interstitial) ad load: the ad is kept and shown on the screen that asked; a failure is reported and handed on. */
class FullScreenAdLoadListener(val holder: FullScreenAdHolder) : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, message: String) {
        holder.reportLoadFailed(code, message)
        holder.state?.onAdLoadFailed(code, message)
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        holder.fullScreenAd = ad
        holder.isCached = true
        holder.state?.onAdLoaded(null)
        val activity = holder.adRef?.get() as? Activity ?: return
        ad.setFullScreenVideoAdInteractionListener(holder.adListener)
        ad.showFullScreenVideoAd(activity)
    }
}
