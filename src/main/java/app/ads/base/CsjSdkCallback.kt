/*
 * Forwards the outcome of the SDK start to the given AdManager's optional start callback, and logs
 * only when debugging is enabled.
 */
package app.ads.base

import android.util.Log
import app.common.CommonUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.alledex.ad.AdManager

class CsjSdkCallback(val adManager: AdManager): TTAdSdk.Callback {
    override fun fail(code: Int, msg: String?) {
        val mgs = "csj sdk start fail..code>"+code+"...msg>"+msg
        if ( CommonUtils.debugEnabled){
            Log.e("BaseAdManager",mgs )
        }
        adManager.startCallback?.onResult(false)
    }

    override fun success() {
        if ( CommonUtils.debugEnabled){
            Log.d("BaseAdManager","csj sdk start success" )
        }
        // The flag is set before the callback runs, so a listener that reacts to true already sees
        // the SDK as started.
        adManager.sdkStarted=true
        adManager.startCallback?.onResult(true)
    }

}
