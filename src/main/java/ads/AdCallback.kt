package ads

import android.view.View

/** Events of an ad position: load, show, and close of the position and of the ad. */
interface AdCallback {
    fun onAdLoadFailed(code: Int, msg: String)
    fun onAdLoaded(view: View?)
    fun onAdShow()
    fun onAdPositionClose()
    fun onAdClose()
}
