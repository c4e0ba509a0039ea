package app.ads

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/** Hears the shown full-screen (interstitial) ad: its show is reported; show and close go to the screen's callback. */
class FullScreenAdInteractionListener(val holder: FullScreenAdHolder) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdShow() {
        holder.isCached = false
        holder.reportShow(holder.fullScreenAd?.mediationManager?.showEcpm)
        holder.state?.onAdShow()
    }

    // The SDK opens the ad's page itself.
    override fun onAdVideoBarClick() {}

    override fun onAdClose() {
        holder.fullScreenAd = null
        holder.state?.onAdClose()
    }
}
