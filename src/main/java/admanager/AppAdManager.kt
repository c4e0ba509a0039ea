package admanager

import app.common.CommonUtils
import app.prefs.PrefsHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.alledex.base.beans.AdConfigBean
import com.alledex.base.inf.IAdManager

/**
 * The app's view of the ad module: the routed IAdManager (null when no ad module is built in)
 * and the ad config the cloud config delivered.
 */
class AppAdManager private constructor() {
    val adManager: IAdManager? by lazy { ARouter.getInstance().navigation(IAdManager::class.java) }
    var config: AdConfigBean? = null

    /** Starts the ad SDK. */
    fun init() {
        adManager?.initSdk()
        adManager?.start()
    }

    /** Saves the ad config and hands its positions to the ad module. */
    fun f(cfg: AdConfigBean?) {
        config = cfg
        if (cfg != null) adManager?.updateConfig(cfg)
    }

    /** An ad position can show only with an ad module and a config that has positions. */
    fun isAdEnabled(position: String): Boolean =
        adManager != null && !config?.cfg?.ads.isNullOrEmpty() && position.isNotEmpty()

    fun isPrivacyAgreed(): Boolean = PrefsHelper.getBoolean(CommonUtils.appContext, "sp_agree_privacy")

    companion object {
        @JvmStatic
        val instance: AppAdManager by lazy { AppAdManager() }
    }
}
