/*
 * Builds analytics events and passes each one to an AdEventDispatcher under the "app" category.
 * One instance is shared through a synchronized lazy singleton, which CommonUtils.getEventReporter
 * also returns. Page events drop empty names or out-of-range durations, and the launch event
 * combines an MMKV counter, the install time and privacy consent.
 */
package app.common

import app.ads.AdEventDispatcher
import app.event.stats.AppEventManager
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.math.RoundingMode

class EventReporter {
    val logger = AdEventDispatcher()
    val appEventManager = AppEventManager()
    /**
     * Launch time in ms, set by the first trackAppLaunch on this instance and kept after that.
     */
    var sessionStart = 0L

    /**
     * 隐私弹窗展示
     * @param pageName The page name
     */
    fun trackDialogShown(pageName: String) {
        logger.logEvent("DLG_SHOW", "app", mapOf("name" to "DLG_PRIVACY", "page_name" to pageName))
    }

    /**
     * 页面创建
     * @param pageName The page name
     */
    fun trackPageCreate(pageName: String) {
        if (pageName.isNotEmpty()) {
            logger.logEvent("PAGE_ON_CREATE", "app", mapOf("name" to pageName))
        }
    }

    /**
     * 页面销毁时间
     * @param pageName The page name
     * @param duration The duration to calculate (ms)
     */
    fun trackPageDestroy(pageName: String, duration: Long) {
        // Durations of zero or less, or over one hour (3,600,000 ms), are dropped without an
        // event.
        if (duration <= 0 || duration > 3600000) return
        logger.logEvent("PAGE_ON_DESTROY", "app", mapOf("name" to pageName, "duration" to duration))
    }

    /**
     * 应用启动信息
     */
    fun trackAppLaunch() {
        if (sessionStart == 0L) {
            sessionStart = System.currentTimeMillis()
        }
        val launchCount = MMKV.defaultMMKV().decodeInt("sp_launch_count", 0)
        // Divides the ms since first install by ms per day (86,400,000), clamps negatives to 0 and
        // rounds half up to one decimal, so 36 hours gives 1.5.
        val diff = ((System.currentTimeMillis() - CommonUtils.getFirstInstallTime()).toFloat() / 8.64E7f)
        val retainDay = BigDecimal(maxOf(diff, 0f).toDouble()).setScale(1, RoundingMode.HALF_UP).toFloat()
        CommonUtils.logDebug("TestDemo1", "time...>${CommonUtils.getFirstInstallTime()}..>$retainDay")
        val isAgree = CommonUtils.prefs.contains("sp_agree_privacy")
        // The name shows whether the privacy agreement key is present; launch_time is sent in
        // seconds.
        val eventName = if (isAgree) { "APP_START" } else { "APP_START0" }
        logger.logEvent(eventName, "app", mapOf("count" to launchCount, "retain_day" to retainDay, "launch_time" to sessionStart / 1000))
    }

    /**
     * 单例
     */
    companion object {
        val instanceLazy : Lazy<EventReporter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EventReporter() }
        fun getInstance() = instanceLazy.value
    }
}
