/*
 * Handles an OAID result string according to returnType: 0 stores it on the shared device info, 1
 * reports an app launch after consent, and any other value logs a privacy-agree event.
 */
package com.alledex.base.device

import android.util.Log
import com.alledex.base.helper.PrivacyConfig
import app.common.CommonUtils
import app.common.EventReporter
import model.DeviceInfo
import app.result.ResultCallback
import ui.ViewInfo

/**
 * 设备信息、OAID 收集及隐私同意上报的结果回调
 */
class DeviceInfoCallback(private val returnType:Int,private val callback: Any) : ResultCallback {
    /**
     * Every branch casts result to String, and callback to the type its returnType expects; a
     * mismatch throws ClassCastException.
     */
    override fun onResult(result: Any?) {
       when(returnType) {
            0 -> {//获取设备信息
                val oaidListener = callback as (DeviceInfo) -> Unit
                val oaid = result as String
                if (CommonUtils.debugEnabled) Log.d("DeviceInfoManager", "getDeviceInfoSync 11")
                // An empty OAID leaves deviceInfoReady false, so the shortcut in getCloudConfig is
                // skipped and the next call collects everything again.
                DeviceInfoManager.deviceInfoReady = oaid.isNotEmpty()
                DeviceInfoManager.deviceInfo.oaid= oaid
                if (CommonUtils.debugEnabled) Log.d("BaseLog", DeviceInfoManager.deviceInfo.toString())
                oaidListener.invoke(DeviceInfoManager.deviceInfo)
            }
           1 -> {//oaid收集
               val agreedConfig = callback as PrivacyConfig
               val oaid2 = result as String
                // The launch is tracked only when consent is recorded and an OAID was obtained.
                if (agreedConfig.isAgreed && oaid2.isNotEmpty()) {
                    EventReporter.getInstance().trackAppLaunch()
                }
            }
           else -> {//隐私同意上报
               val viewInfo = callback as ViewInfo
               val oaid2 = result as String
               // blockType is still -1 here unless a cloud config with ads available has already
               // arrived.
               EventReporter.getInstance().logger.logEvent("PRIVACY_AGREE", "app", mapOf(
                    "blkt" to DeviceInfoManager.blockType,
                    "view_info" to viewInfo.viewInfo
                ))
            }
        }
    }
}
