/*
 * Takes the cloud ad-config result and stores it in DeviceInfoManager's shared fields. It then
 * either waits for an OAID fetch, or saves the config and tells the caller whether any ads region
 * is set.
 */
package com.alledex.base.device

import android.util.Log
import com.alledex.base.beans.AdConfigBean
import com.alledex.base.helper.OaidHelper
import admanager.AppAdManager
import app.common.CommonUtils
import model.DeviceInfo

class CloudConfigCallback(private val deviceInfo: DeviceInfo, private val callback: (Boolean) -> Unit) :
    Function2<Boolean, AdConfigBean?, Unit> {

    override fun invoke(adsAvailable: Boolean, adConfigBean: AdConfigBean?) {
           DeviceInfoManager.adsAvailable = adsAvailable
        // blockType takes blkt only when ads are available and a config arrived; otherwise it
        // resets to -1.
        DeviceInfoManager.blockType = if (adsAvailable && adConfigBean != null) adConfigBean.blkt else -1
        if (CommonUtils.debugEnabled) Log.d("DeviceInfoManager", "getCloudConfig 05")
        DeviceInfoManager.currentAdConfig = adConfigBean
        // 检查是否需要获取OAID
        if ((deviceInfo.oaid.isNullOrEmpty()) && adConfigBean?.cfg?.bfpy == 1) {
            if (CommonUtils.debugEnabled) Log.d("DeviceInfoManager", "getCloudConfig 06")
            // The early return skips updateConfig and the callback here; ConfigOaidCallback is
            // given both the config and the callback.
            OaidHelper.instance.getOaid("getConfig", ConfigOaidCallback(adConfigBean, callback), true)
            return
        }
        if (CommonUtils.debugEnabled) Log.d("DeviceInfoManager", "getCloudConfig 07")
        // 保存广告配置
        AppAdManager.instance.updateConfig(adConfigBean)
        val adsRegion = adConfigBean?.cfg?.ads
        // A null config, null cfg or empty ads all yield false.
        callback.invoke(!(adsRegion.isNullOrEmpty()))
    }
}
