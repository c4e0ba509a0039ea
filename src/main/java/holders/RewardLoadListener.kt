package holders

import app.ads.RewardAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/** Hears the reward video load: the ad is kept and, unless this was a preload, shown; a failure is reported and handed on. */
class RewardLoadListener(val manager: RewardAdManager) : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String) {
        manager.reportLoadFailed(code, message)
        manager.callback?.onLoadFailed(code, message)
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        manager.rewardAd = ad
        manager.hasCachedAd = true
        if (!manager.preloadFlag.get()) manager.showCachedAd()
    }
}
