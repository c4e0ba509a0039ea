package ads

import android.view.View

/**
 * Events of an ad position: load, show, and close of the position and of the ad. The banner
 * screens name the load events onAdFailed / showAdView / onAdLoaded(), the splash and search
 * screens onAdLoadFailed / onAdLoaded(view); each overrides the names it uses.
 */
interface AdCallback {
    fun onAdLoadFailed(code: Int, msg: String) {}
    fun onAdFailed(code: Int, msg: String) {}
    fun onAdLoaded(view: View?) {}
    fun showAdView(view: View?) {}
    fun onAdLoaded() {}
    fun onAdShow() {}
    fun onAdPositionClose() {}
    fun onAdClose() {}
}
