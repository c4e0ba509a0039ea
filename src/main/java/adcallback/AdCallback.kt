package adcallback

import android.view.View

/** Events of one ad load and show, in the order the ad SDK reports them. */
interface AdCallback {
    fun onAdRequest()
    fun onLoaded(adView: View?)
    fun onLoadFailed(errorCode: Int, msg: String)
    fun onAdShow()
    fun onAdClose()
}
