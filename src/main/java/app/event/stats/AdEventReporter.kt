/*
 * Turns ad outcomes into AdDataEvent records and uploads them through the app event manager's view
 * model. Subclasses supply the mediation type and set unitId and position. Each report builds an
 * event from those fields, from optional eCPM details, and from the day's impression count and
 * ARPU read through CommonUtils. reportShow first raises the daily counters stored in MMKV, so the
 * show event it sends already includes the current impression.
 */
package app.event.stats

import android.util.Log
import app.common.CommonUtils
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.alledex.base.beans.AdDataEvent
import com.alledex.base.beans.BaseEvent
import com.alledex.base.viewmodel.AppEventViewModel
import com.tencent.mmkv.MMKV
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reports mediation ad events and keeps the daily impression count and ARPU.
 */
abstract class AdEventReporter {
    companion object {
        @JvmStatic
        fun sendEvent(eventName: String, event: AdDataEvent) {
            val manager = CommonUtils.getEventReporter().appEventManager
            if ( CommonUtils.debugEnabled){
                Log.d("AppEventManager", "onEvent..>$eventName")
            }
            val appEvent = AppEventManager.buildEvent(eventName, "ad")
            if (manager.viewModel == null) {
                manager.viewModel = AppEventViewModel()
            }
            appEvent.eventData = event
            if (manager.viewModel == null) {
                manager.viewModel = AppEventViewModel()
            }
            manager.viewModel?.uploadEvent(arrayListOf<BaseEvent>(appEvent))
        }
    }
    var ecpmInfo: MediationAdEcpmInfo? = null
    var ready: Boolean = false
    val reported = AtomicBoolean(false)
    var unitId: String = ""
    var position: String = ""
    abstract fun getMediationType(): String
    /**
     * With null info, only the identity fields and the daily totals are set. Otherwise an eCPM
     * string that is missing or can't be parsed becomes 0.0, and missing text fields become empty
     * strings. The custom data entries are copied into a new map, so later changes to the source
     * map don't alter the event.
     */
    fun buildEvent(ecpmInfo: MediationAdEcpmInfo?): AdDataEvent {
        val data = AdDataEvent()
        data.mediationType = getMediationType()
        data.mediationAdId = unitId
        data.position = position
        data.mediation = 1
        ecpmInfo?.let {
            var ecpm = 0.0
            try {
                ecpm = (it.ecpm ?: "0.0").toDouble()
            } catch (e: NumberFormatException) {
            }
            data.ecpm = ecpm
            data.sdkName = it.sdkName ?: ""
            data.customSdkName = it.customSdkName ?: ""
            data.slotId = it.slotId ?: ""
            data.biddingType = it.reqBiddingType
            data.errMsg = it.errorMsg ?: ""
            data.requestId = it.requestId ?: ""
            data.ritType = it.ritType ?: ""
            data.abTestId = it.abTestId ?: ""
            data.scenarioId = it.scenarioId ?: ""
            data.segmentId = it.segmentId ?: ""
            data.channel = it.channel ?: ""
            data.subChannel = it.subChannel ?: ""
            val customData = HashMap<String, Any>()
            val sourceData = it.customData
            if (sourceData != null && !sourceData.isEmpty()) {
                customData.putAll(it.customData)
            }
            data.customData = customData
        }
        data.dipu = CommonUtils.getDayIpuCount(null)
        data.darpu = CommonUtils.getDayArpu(null).toBigDecimal().toDouble()
        return data
    }
    fun reportError(code: Int, msg: String) {
        var event = buildEvent(null)
        event.errCode = code
        event.errMsg = msg
        sendEvent("AD_ON_ERROR", event)
    }

    fun reportLoadFailed(code: Int, msg: String) {
        var event = buildEvent(null)
        event.errCode = code
        event.errMsg = msg
        sendEvent("AD_LOAD_FAILED", event)
    }
    fun reportShow(ecpmInfo: MediationAdEcpmInfo?) {
        val dateKey = CommonUtils.getCurrentDateKey()
        val dipu = CommonUtils.getDayIpuCount(dateKey) + 1
        // The count is raised before the eCPM check, so impressions without an eCPM still add to
        // the day's count.
        MMKV.defaultMMKV()!!.putInt(dateKey + "_dipu", dipu)
        val ecpmStr=ecpmInfo?.ecpm
        if (ecpmStr!=null){
            try {
                val approve= CommonUtils.getCurrentDateKey()
                val orgArpu= CommonUtils.getDayArpu(approve).toBigDecimal()
                // eCPM is given per thousand impressions, so one impression adds ecpm/1000. For
                // example, a stored 0.5 plus an ecpm of "2000" gives 2.5. Dividing without a scale
                // throws for a quotient that never terminates, but a division by 1000 always
                // terminates.
                val addArpu = orgArpu.add(ecpmStr.toBigDecimal().divide("1000".toBigDecimal()))
                var mgs="getDayArpu....value>${addArpu}"
                if ( CommonUtils.debugEnabled){
                    Log.d("BaseComUtils",mgs )
                }
                MMKV.defaultMMKV()!!.putString(approve + "_darpu", addArpu.toString())
            } catch (e: NumberFormatException) {
                var mgs="get day arpu err..>${e.message}"
                if ( CommonUtils.debugEnabled){
                    Log.d("BaseComUtils",mgs )
                }
            }
        }

        this.ecpmInfo = ecpmInfo
        sendEvent("AD_ON_SHOW", buildEvent(ecpmInfo))
    }

}
