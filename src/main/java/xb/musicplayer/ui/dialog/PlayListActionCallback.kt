/*
 * Acts as a single function object for several AddtoPlayListDialog results, with kind choosing the
 * branch. Kind 0 and any kind above 2 show an error toast for a Throwable. Kind 1 takes a list and
 * opens a themed input dialog, and kind 2 takes a playlist id and returns the repository's add
 * call for the dialog's songs. Kind 2 returns that call's result; every other kind returns Unit.
 */
package xb.musicplayer.ui.dialog

import app.dialogs.DialogButtonCallback
import app.playback.PlaylistRepository
import app.ui.theme.ThemeUtil
import xb.musicplayer.R
import xb.musicplayer.misc.DismissHandler
import app.musicplayer.util.ToastUtils

class PlayListActionCallback(val dialog: AddtoPlayListDialog, val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {

        when(kind){

            0 -> { // playlist add/remove error callback

                val e = value as Throwable

                ToastUtils.show(dialog.context, R.string.toast_addto_playlist_error)
            }

            1 -> {

                // Only the size is used: a list of 3 items appends 3 to the string passed to
                // input.
                val count = value as List<*>

                val builder = ThemeUtil.createThemedDialog(dialog.context)
                builder.title(2131886687)
                builder.positiveText(2131886383)
                builder.negativeText(2131886331)
                builder.alwaysCallInputCallback()
                builder.input("", dialog.getString(2131886542) + count.size, true,
                    DialogButtonCallback(10, dialog))
                builder.dismissListener(DismissHandler(1, dialog))
                builder.show()
            }

            2 -> { // playlist add/remove callback

                // value must be an Int; a Long or null throws ClassCastException, and songs!!
                // throws if the dialog has no songs.
                val playlistId = value as Int

                return PlaylistRepository.getInstance()
                    .addAudioIdsToPlaylist(dialog.songs!!, playlistId.toLong())
            }

            else -> {

                val e = value as Throwable

                ToastUtils.show(dialog.context, R.string.toast_add_to_current_list_error)
            }
        }

        return Unit
    }
}
