/*
 * Callback that closes SongChooseActivity. With mode 0 it first toasts the transfer_to_list_notify
 * text, built from the Int it receives and the activity's playlistName.
 */
package app.musicplayer.ui.activity

import xb.musicplayer.R
import app.musicplayer.util.ToastUtils

internal class SongChooseInvokeAction(
    private val activity: SongChooseActivity,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(arg0: Any?) {
        when (mode) {
            0 -> {
                // A null or non-Int argument throws here, before the toast and before finish.
                val result = arg0 as Int
                ToastUtils.show(activity, activity.getString(R.string.transfer_to_list_notify, result, activity.playlistName))
                activity.finish()
            }
            else -> {
                activity.finish()
            }
        }
    }
}
