/*
 * Has two load overloads, one per callback interface. The ads.AdCallback overload wraps its
 * callback in an adcallback.AdCallback adapter and calls the other overload. Only that other
 * overload talks to the ad manager.
 */
package ads

import android.view.View
import androidx.fragment.app.FragmentActivity
import admanager.AppAdManager

/** Loads a banner (feed) ad of a position into the callback, when the position is enabled. */
object AdLoader {
    @JvmStatic
    fun load(manager: AppAdManager, activity: FragmentActivity?, position: String, callback: adcallback.AdCallback, widthDp: Number) {
        // With no activity or a disabled position it returns without any callback, so the caller
        // hears nothing.
        if (activity == null || !manager.isAdEnabled(position)) return
        // widthDp may be any Number and is passed as a Float.
        manager.adManager?.loadFeedAd2(activity, position, callback, widthDp.toFloat(), 0f)
    }

    @JvmStatic
    fun load(manager: AppAdManager, activity: FragmentActivity?, position: String, callback: AdCallback, widthDp: Number) =
        load(manager, activity, position, object : adcallback.AdCallback {
            override fun onAdRequest() {}
            // A load is fanned out to all three load names, so screens with either naming scheme
            // receive it.
            override fun onLoaded(adView: View?) {
                callback.onAdLoaded(adView)
                callback.showAdView(adView)
                callback.onAdLoaded()
            }
            override fun onLoadFailed(errorCode: Int, msg: String) {
                // A failure likewise goes to both failure names.
                callback.onAdLoadFailed(errorCode, msg)
                callback.onAdFailed(errorCode, msg)
            }
            override fun onAdShow() = callback.onAdShow()
            override fun onAdClose() = callback.onAdClose()
        }, widthDp)
}
