package admanager

import adcallback.AdCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.common.CommonUtils
import com.alledex.base.helper.AppHelper
import app.prefs.PrefsHelper
import app.router.RouterService
import com.alledex.base.beans.AdConfigBean
import com.alledex.base.inf.IAdManager

/**
 * The app's view of the ad module: the routed IAdManager (null when no ad module is built in)
 * and the ad config the cloud config delivered.
 */
class AppAdManager private constructor() {
    val adManager: IAdManager? by lazy { RouterService.getProvider(IAdManager::class.java) as IAdManager? }
    var config: AdConfigBean? = null

    /** Starts the ad SDK. */
    fun init() {
        adManager?.initSdk()
        adManager?.start()
    }

    /** Saves the ad config and hands its positions to the ad module. */
    fun updateConfig(cfg: AdConfigBean?) {
        config = cfg
        if (cfg != null) adManager?.updateConfig(cfg)
    }

    /** An ad position can show only with an ad module and a config that has positions. */
    fun isAdEnabled(position: String): Boolean =
        adManager != null && !config?.cfg?.ads.isNullOrEmpty() && position.isNotEmpty()

    /**
     * Shows the reward ad of a position before an action; the callback hears when it is over.
     * Without an ad module it is over at once. The "loading the ad" dialog closes either way.
     */
    fun showRewardAd(activity: AppCompatActivity, position: String, callback: AdCallback, showVideo: Boolean) {
        val done = object : AdCallback by callback {
            override fun onLoadFailed(errorCode: Int, msg: String) {
                closeLoading(activity)
                callback.onLoadFailed(errorCode, msg)
            }

            override fun onAdClose() {
                closeLoading(activity)
                callback.onAdClose()
            }
        }
        val manager = adManager
        if (manager == null) done.onLoadFailed(0, "no ad module") else manager.loadRewardAd(activity, position, done, showVideo)
    }

    private fun closeLoading(activity: AppCompatActivity) {
        // The dialog's show may still be pending; it is done first, so there is a dialog to close.
        activity.supportFragmentManager.executePendingTransactions()
        (activity.supportFragmentManager.findFragmentByTag(AppHelper.TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    fun isPrivacyAgreed(): Boolean = PrefsHelper.getBoolean(CommonUtils.appContext, "sp_agree_privacy")

    companion object {
        @JvmStatic
        val instance: AppAdManager by lazy { AppAdManager() }
    }
}
