package holders

import android.view.ViewGroup
import app.ads.CsjSplashAdHolder
import com.bytedance.sdk.openadsdk.CSJSplashAd

/** Hears the shown splash ad: its show is reported; on close its view goes and the screen carries on. */
class SplashShowListener(val holder: CsjSplashAdHolder) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd) {
        holder.reportShow(ad.mediationManager?.showEcpm)
        holder.activity?.onAdShow()
    }

    // The SDK opens the ad's page itself.
    override fun onSplashAdClick(ad: CSJSplashAd) {}

    override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
        (ad.splashView.parent as? ViewGroup)?.removeView(ad.splashView)
        holder.splashAd = null
        holder.activity?.onAdClose()
    }
}
