/*
 * Adapts one RxJava Consumer to many callback types: the branch number fixed at construction picks
 * which interface the untyped callback is cast to, and accept hands each emitted value to that
 * callback's invoke. Every branch forwards the value unchanged except branch 6, which reads an Int
 * count and shows a toast through the activity that a MultiChoice holds weakly. Because callback
 * is typed Any, a branch paired with the wrong callback type is only detected when a value is
 * emitted.
 */
package app.player.listener

import android.content.Context
import app.helper.PlaylistInsertAction
import app.helper.SettingCallback
import app.helper.ViewCallback
import app.playback.PlaylistFunction
import app.playback.QueueEditor
import app.ui.click.OneArgCallback
import com.alledex.base.viewmodel.ConfigCallback
import com.alledex.base.viewmodel.UploadEventCallback
import io.reactivex.functions.Consumer
import choice.MultiChoice
import music.scanning.ProgressDialogStarter
import music.scanning.SelectionResultToast
import progress.ProgressCallback
import xb.musicplayer.R
import xb.musicplayer.misc.menu.DefaultMenuCallback
import xb.musicplayer.misc.menu.MenuCallback
import app.musicplayer.util.ToastUtils

// Forwards each emitted value to the callback selected by branch.
class CallbackConsumer(val branch: Int, val callback: Any) :
    Consumer<Any?> {
    override fun accept(t: Any?) {
        // The branch must match the callback's real type; a mismatch throws ClassCastException
        // inside accept, not when the consumer is constructed.
        when (branch) {
            0 -> (callback as Callback).invoke(t)
            1 -> (callback as OneArgCallback).invoke(t)
            2 -> (callback as OneArgCallback).invoke(t)
            3 -> (callback as OneArgCallback).invoke(t)
            4 -> (callback as SelectionResultToast).invoke(t)
            5 -> (callback as ProgressDialogStarter).invoke(t)
            6 -> {
                // Branch 6 expects a non-null Int; for example, 3 is formatted into the
                // share_app_with_count string.
                val count = t as Int
                val context: Context? = (callback as MultiChoice).activityRef.get()
                // The activity may have been collected since the weak reference was taken; in that
                // case the toast is skipped without error.
                if (context != null) {
                    ToastUtils.show(
                        context,
                        context.getString(R.string.share_app_with_count, count)
                    )
                }
            }

            7 -> (callback as Callback).invoke(t)
            8 -> (callback as SelectionResultToast).invoke(t)
            9 -> (callback as Callback).invoke(t)
            10 -> (callback as SelectionResultToast).invoke(t)
            11 -> (callback as ProgressDialogStarter).invoke(t)
            12 -> (callback as Callback).invoke(t)
            // Branches 13 and 19 assert non-null with !!, so a null emission throws
            // NullPointerException there, while the other branches pass null through.
            13 -> (callback as UploadEventCallback).invoke(t!!)
            14 -> (callback as QueueEditor).invoke(t)
            15 -> (callback as SettingCallback).invoke(t)
            16 -> (callback as ViewCallback).invoke(t)
            17 -> (callback as ViewCallback).invoke(t)
            18 -> (callback as PlaylistInsertAction).invoke(t)
            19 -> (callback as ConfigCallback).invoke(t!!)
            20 -> (callback as Callback).invoke(t)
            21 -> (callback as OneArgCallback).invoke(t)
            22 -> (callback as ProgressCallback).invoke(t)
            23 -> (callback as ProgressCallback).invoke(t)
            24 -> (callback as PlaylistFunction).invoke(t)
            25 -> (callback as PlaylistInsertAction).invoke(t)
            26 -> (callback as ViewCallback).invoke(t)
            27 -> (callback as PlaylistFunction).invoke(t)
            // Any branch above 28, or any negative branch, falls through to the else case and is
            // treated as a DefaultMenuCallback.
            28 -> (callback as MenuCallback).invoke(t)
            else -> (callback as DefaultMenuCallback).invoke(t)
        }
    }
}
