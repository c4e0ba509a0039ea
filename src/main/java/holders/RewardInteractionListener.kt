package holders

import app.ads.RewardAdManager
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/** Hears the shown reward video: its show is reported; both show and close go to the caller's callback. */
class RewardInteractionListener(val manager: RewardAdManager) : TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() {
        manager.reportShow(manager.rewardAd?.mediationManager?.showEcpm)
        manager.callback?.onAdShow()
    }

    // The SDK opens the ad's page itself.
    override fun onAdVideoBarClick() {}

    override fun onAdClose() {
        manager.rewardAd = null
        manager.callback?.onAdClose()
    }
}
