package holders

import android.app.Activity
import app.ads.CsjSplashAdHolder
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative

/** Hears the splash ad load: a ready ad is shown over the splash screen; a failure is reported and handed to the screen. */
class SplashLoadListener(val holder: CsjSplashAdHolder) : TTAdNative.CSJSplashAdListener {
    override fun onSplashLoadFail(error: CSJAdError) {
        holder.reportLoadFailed(error.code, error.msg)
        holder.activity?.onAdLoadFailed(error.code, error.msg)
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
        val activity = holder.adRef?.get() as? Activity
        if (activity == null || activity.isFinishing) return holder.reportError(-1, "the screen closed before the ad loaded")
        holder.splashAd = ad
        ad.setSplashAdListener(holder.adListener)
        holder.activity?.onAdLoaded(ad.splashView)
        ad.showSplashView(activity.findViewById(android.R.id.content))
    }
}
