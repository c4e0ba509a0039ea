/*
 * One callback type serves three roles, and kind picks the role. Its three fields are typed
 * loosely and cast for that kind, so a caller must pass the matching types or the casts throw
 * ClassCastException. startTime is declared Serializable, which a LongRef, a String and a Boolean
 * array all are. Kind 0 hands the AdConfigBean to the CloudConfigCallback and then logs a timed
 * event. Kind 1 closes the dialog and shows a toast, and the last kind starts a delete only when
 * p1 is true.
 */
package com.alledex.base.viewmodel

import android.content.Context
import android.util.Log
import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.alledex.base.beans.AdConfigBean
import com.alledex.base.device.CloudConfigCallback
import app.common.CommonUtils
import java.io.Serializable
import kotlin.jvm.internal.Ref
import app.prefs.PrefsHelper
import xb.musicplayer.R
import xb.musicplayer.misc.menu.MenuConsumer
import xb.musicplayer.misc.menu.MenuResultAction
import xb.musicplayer.misc.menu.SongPopupListener
import xb.musicplayer.ui.activity.base.BaseActivity
import app.musicplayer.util.ToastUtils

// kind 0: config loaded, kind 1: song added to a playlist, other: song popup action confirmed
class ConfigCallback(
    val config: Any,
    val duration: Any,
    val startTime: Serializable,
    val kind: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val result = p1 as AdConfigBean
                val callback = config as CloudConfigCallback
                val durations = duration as Ref.LongRef
                val startTimes = startTime as Ref.LongRef

                val responseLog = "getConfig response:$result"
                if (CommonUtils.isDebug) {
                    Log.d("CloudConfigViewModel", responseLog)
                }
                // The callback runs before duration is set, so the logged duration includes the
                // time the callback takes; for example, startTime 1000 and a current time of 1450
                // give 450.
                callback.invoke(true, result)
                durations.element = System.currentTimeMillis() - startTimes.element
                // The event is logged only after the callback returns, so if the callback throws,
                // no success event is recorded.
                CommonUtils.getEventReporter().logger.logEvent(
                    "CONFIG_GET_SUC",
                    "app",
                    mapOf(
                        "duration" to durations.element,
                        "blkt" to result.blkt,
                        "privacy_state" to if (PrefsHelper.getBoolean(CommonUtils.appContext, "sp_agree_privacy")) "1" else "0"
                    )
                )
            }

            1 -> {
                val index = p1 as Int
                val context0 = config as MaterialDialog
                val context = duration as Context
                val playlistName = startTime as String

                // The dialog is dismissed before the toast, and the toast uses the given Context,
                // not the dialog.
                context0.dismiss()
                // The playlist name is the first format argument and the index the second, so the
                // string resource must take its arguments in that order.
                ToastUtils.showWithResId(
                    context,
                    context.getString(R.string.song_added_to_playlist, playlistName, index)
                )
            }

            else -> {
                val playlistName = p1 as Boolean
                val context0 = config as BaseActivity
                val context = duration as SongPopupListener
                val playlistId = startTime as Array<Boolean>

                // A false p1 does nothing, and only true starts the delete.
                if (playlistName) {
                    // playlistId[0] is read when the confirmation arrives, so a change made to the
                    // array after this callback was built is still seen.
                    AppUtils.deleteSong(
                        context.song.id,
                        context.source,
                        context0,
                        playlistId[0],
                        context.option
                    )
                        .subscribe(
                            MenuConsumer(
                                11,
                                MenuResultAction(
                                    context0,
                                    3
                                )
                            ),
                            MenuConsumer(
                                7,
                                MenuResultAction(
                                    context0,
                                    4
                                )
                            )
                        )
                }
            }
        }
    }
}
