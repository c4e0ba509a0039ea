package com.alledex.base.device

import app.result.ResultCallback
import com.alledex.base.beans.AdConfigBean
import admanager.AppAdManager

/**
 * After the OAID that the config asked for: stores it, saves the ad config and tells the caller
 * whether it has ad positions.
 */
class ConfigOaidCallback(private val adConfigBean: AdConfigBean?, private val callback: (Boolean) -> Unit) : ResultCallback {
    override fun onResult(result: Any?) {
        DeviceInfoManager.deviceInfo.oaid = result as String?
        AppAdManager.instance.updateConfig(adConfigBean)
        callback.invoke(!adConfigBean?.cfg?.ads.isNullOrEmpty())
    }
}
