/*
 * Fetches the remote config by sending fields from DeviceInfo through ApiClient in viewModelScope,
 * and reports the result to a CloudConfigCallback. ConfigCallback in kind 0 is the success handler
 * and ConfigErrorHandler the error handler, which can fall back to a bundled config. Both get the
 * same pair of time refs and log a timed event after calling back. Debug builds log the request.
 */
package com.alledex.base.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import callbacks.RequestStartAction
import com.alledex.base.beans.ConfigRequestParams
import com.alledex.base.common.BaseViewModel
import com.alledex.base.device.CloudConfigCallback
import com.alledex.base.helper.ObjectFactory
import com.alledex.base.helper.loadHttp
import app.common.CommonUtils
import device.DeviceInfo
import kotlin.jvm.internal.Ref
import network.ApiClient

class CloudConfigViewModel : BaseViewModel() {
    fun getConfig(
        deviceInfo: DeviceInfo, callback: CloudConfigCallback
    ) {
        if (CommonUtils.isDebug) {
            Log.d("CloudConfigViewModel", "load config")
        }
        // startTime goes to the start action and to both handlers, which take the current millis
        // minus startTime.element. A LongRef starts at 0, so the result is an elapsed time only if
        // startTime is set before a handler runs.
        val startTime = Ref.LongRef()
        val duration = Ref.LongRef()
        loadHttp(
            scope = viewModelScope,
            start = RequestStartAction(5, startTime),
            work = {
                val requestData = ConfigRequestParams(
                    deviceInfo.osVer,
                    deviceInfo.netType,
                    deviceInfo.brand,
                    null,
                    deviceInfo.countryCode,
                    deviceInfo.packageName,
                    deviceInfo.versionName,
                    deviceInfo.appId,
                    deviceInfo.appTag,
                    deviceInfo.abi,
                    deviceInfo.model,
                    deviceInfo.imei,
                    deviceInfo.oaid,
                    deviceInfo.androidId,
                    deviceInfo.screenWidth,
                    deviceInfo.screenHeight,
                    deviceInfo.timezone,
                    deviceInfo.reqid
                )
                val requestLog = "getConfig request $requestData"
                if (CommonUtils.isDebug) {
                    // The request text, device identifiers included, reaches Logcat only when
                    // isDebug is set.
                    Log.d("CloudConfigViewModel", requestLog)
                }
                ApiClient.instance.service.getConfig(requestData)

            },
            success = ConfigCallback(callback, duration, startTime, 0),
            error = ConfigErrorHandler(callback, duration, startTime),
            convert = ObjectFactory(4)
        )
    }
}
