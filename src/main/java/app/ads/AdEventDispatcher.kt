package app.ads

import app.common.CommonUtils
import app.event.stats.AppEventManager
import com.alledex.base.viewmodel.AppEventViewModel
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.anythink.splashad.api.ATSplashAdListener

/**
 * Sends app events: each logEvent builds an AppEvent with its data and uploads it. With a kind and
 * a holder it is also the Taku ad listener of that holder: 0 interstitial, 1 reward video, 2 splash.
 */
class AdEventDispatcher() : ATInterstitialListener, ATRewardVideoListener, ATSplashAdListener {
    var kind = -1
    var holder: Any? = null
    /** The holder, as the update dialog's buttons read it (a WeakReference to the screen). */
    val target: Any? get() = holder

    constructor(kind: Int, holder: Any) : this() {
        this.kind = kind
        this.holder = holder
    }

    fun logEvent(eventName: String, category: String, params: Map<String, Any?>?) {
        CommonUtils.logDebug("AppEventManager", "onEvent..>$eventName")
        val manager = CommonUtils.getEventReporter().appEventManager
        val event = AppEventManager.buildEvent(eventName, category)
        event.eventData = params
        if (manager.viewModel == null) {
            manager.viewModel = AppEventViewModel()
        }
        manager.viewModel?.uploadEvent(arrayListOf(event))
    }

    /** Kind 0: the interstitial did not load; it is reported and handed to the screen. */
    override fun onInterstitialAdLoadFail(error: AdError) {
        val holder = holder as AtInterstitialAdHolder
        holder.reportLoadFailed(error.errorCode(), error.desc)
        holder.adListener?.onAdLoadFailed(error.errorCode(), error.desc)
    }

    /** Kind 1: the reward video did not load. */
    override fun onRewardedVideoAdFailed(error: AdError) {
        val holder = holder as AtRewardVideoAdHolder
        holder.reportLoadFailed(error.errorCode(), error.desc)
        holder.listener?.onLoadFailed(error.errorCode(), error.desc)
    }

    /** Kind 2: no splash ad. */
    override fun onNoAdError(error: AdError) {
        val holder = holder as AtSplashAdHolder
        holder.reportLoadFailed(error.errorCode(), error.desc)
        holder.activity?.onAdLoadFailed(error.errorCode(), error.desc)
    }

    private fun AdError.errorCode(): Int = code.toIntOrNull() ?: -1
}
