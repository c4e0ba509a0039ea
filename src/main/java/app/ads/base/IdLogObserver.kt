/*
 * Implements the IDataObserver callbacks only to write debug log lines. None of the four overrides
 * stores its arguments or calls into other app code.
 */
package app.ads.base

import android.util.Log
import app.common.CommonUtils
import com.bytedance.applog.IDataObserver
import org.json.JSONObject

class IdLogObserver : IDataObserver {
    /**
     * Logs the three identifiers it receives, and logs nothing when debugging is off.
     */
    override fun a(did: String, iid: String, ssid: String) {
        var mags = "onIdLoaded..>>did"+did+"<...iid>"+iid+"<...ssid>"+ssid
        if ( CommonUtils.debugEnabled){
            Log.d("BaseAdManager",mags )
        }

    }

    override fun b(p0: Boolean, p1: String?, p2: String, p3: String, p4: String, p5: String, p6: String) {
        if ( CommonUtils.debugEnabled){
            Log.d("BaseAdManager","onRemoteIdGet" )
        }
    }

    override fun c(p0: JSONObject?, p1: Boolean) {
        if ( CommonUtils.debugEnabled){
            Log.d("BaseAdManager","onRemoteConfigGet" )
        }
    }

    override fun d(p0: JSONObject?, p1: Boolean) {
        if ( CommonUtils.debugEnabled){
            Log.d("BaseAdManager","onRemoteAbConfigGet" )
        }
    }
}
