/*
 * Passes a dialog result or an SDK-start result on, with mode picking the branch and the type
 * param must have. Mode 0 expects a PlayerSettingActivity and, on true, opens this app's
 * overlay-permission settings page. Any other mode expects a CompletableDeferred<Boolean> and
 * completes it with the result.
 */
package app.musicplayer.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import app.common.CommonUtils
import kotlinx.coroutines.CompletableDeferred
import startup.SdkStartListener
import xb.musicplayer.R
import app.musicplayer.util.ToastUtils

class ResultCallback(val mode:Int, val param:Any?) : app.result.ResultCallback, SdkStartListener {
    override fun onResult(result: Any?) {
        when(mode){
            0 -> {
                if (result as Boolean) {
                    val activity = param as PlayerSettingActivity
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.setData(Uri.parse("package:" + activity.packageName))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    try {
                        activity.startActivity(intent)
                    }catch (ex: ActivityNotFoundException) {
                        ToastUtils.show(activity, activity.getString(R.string.no_interaction))
                    }
                }
            }

            else -> {
                val s = result as Boolean
                if (CommonUtils.debugEnabled) {
                    Log.d("MusicSplashAct", "start sdk success:$s")
                }
                (param as CompletableDeferred<Boolean>).complete(s)
            }
        }

    }
}
