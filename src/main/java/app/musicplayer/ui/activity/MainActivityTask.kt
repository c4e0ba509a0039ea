/*
 * Runs one of four actions for a main activity, picked by the index given at construction, and
 * returns the result from invoke. Index 0 requests the cloud config when an ad manager exists, 1
 * runs the deferred task, 2 builds a pager adapter, and any other index builds a message handler.
 */
package app.musicplayer.ui.activity

import android.util.Log
import function.Provider
import com.alledex.base.device.DeviceInfoManager
import app.common.CommonUtils
import app.messaging.AnnotatedMessageHandler
import xb.musicplayer.ui.adapter.MainPagerAdapter

/** Actions of [MainActivity], chosen by [index]. */
class MainActivityTask(@JvmField val activity: MainActivity, @JvmField val index: Int) : Provider {

    override fun invoke(): Any {
        when (index) {
            0 -> {
                // Both branches end in this callback, either directly or wrapped inside the config
                // request.
                val callback = AdResultCallback(1, activity)
                if (admanager.AppAdManager.instance.adManager != null) {
                    DeviceInfoManager.getCloudConfig(AdResultCallback(2, callback))
                } else {
                    if (CommonUtils.debugEnabled) {
                        Log.d("MainActivityTag", "no ad module")
                    }
                    // Without the ad module the callback gets false right away
                    callback.invoke(false)
                }
                return Unit
            }
            1 -> {
                activity.runDeferredTask()
                return Unit
            }
            2 -> {
                val supportFragmentManager = activity.supportFragmentManager
                return MainPagerAdapter(supportFragmentManager)
            }
            else -> return AnnotatedMessageHandler(activity)
        }
    }
}
