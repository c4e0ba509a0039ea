package app.ads

import adcallback.AdCallback
import android.app.Activity
import app.event.stats.AdEventReporter
import com.alledex.base.helper.ObjectFactory
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/** The reward-video ad position's state. */
class RewardAdManager : AdEventReporter() {
    /** A loaded ad is waiting to be shown. */
    var hasCachedAd = false
    var rewardAd: TTRewardVideoAd? = null
    var callback: AdCallback? = null
    /** The current load is a preload: the ad is kept, not shown. */
    val preloadFlag = AtomicBoolean(false)
    var activityRef: WeakReference<Activity>? = null
    var adSlot: AdSlot? = null
    var loadCallback: TTAdNative.RewardVideoAdListener? = null
    var interactionListener: TTRewardVideoAd.RewardAdInteractionListener? = null
    var adNative: TTAdNative? = null

    override fun getMediationType(): String = "reward"

    /** Shows the loaded ad on the screen that asked for it; it is then used up. */
    fun showCachedAd() {
        val ad = rewardAd ?: return
        hasCachedAd = false
        ad.setRewardAdInteractionListener(interactionListener)
        ad.showRewardVideoAd(activityRef?.get())
    }

    companion object {
        @JvmStatic
        val instance: RewardAdManager by lazy { ObjectFactory(13).invoke() as RewardAdManager }
    }
}
