package app.musicplayer.ui.activity

import adcallback.AdCallback
import android.view.View

/** Runs the action once the reward ad before it is over: closed, or failed to load. */
class ProviderCallback(private val action: () -> Unit, private val kind: Int) : AdCallback {
    override fun onAdRequest() {}
    override fun onLoaded(adView: View?) {}
    override fun onLoadFailed(errorCode: Int, msg: String) = action()
    override fun onAdShow() {}
    override fun onAdClose() = action()
}
