package callbacks

import android.view.View

/** Events of an interstitial ad position. */
interface InterstitialCallback {
    fun onAdLoadFailed(code: Int, msg: String)
    fun onAdLoaded(view: View?)
    fun onAdShow()
    fun onAdClose()
    fun onAdPositionClose()
}
