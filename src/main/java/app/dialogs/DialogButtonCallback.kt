package app.dialogs

import app.playback.PlaylistRepository
import app.musicplayer.util.ToastUtils
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.Single
import rx.RxSchedulers
import xb.musicplayer.R
import xb.musicplayer.ui.dialog.AddtoPlayListDialog

/**
 * Dialog callbacks by kind. 10: a new playlist's name was typed; the playlist is made with the
 * dialog's songs. 11: the dialog's cancel button closes it. 12: the dialog's confirm button runs
 * the action.
 */
class DialogButtonCallback(private val kind: Int, private val target: Any) :
    MaterialDialog.InputCallback, MaterialDialog.SingleButtonCallback {

    /**
     * Kind 10 is told of every change to the name (the dialog always calls it): the create button
     * is on for a name that isn't blank, and a press makes the playlist with that name.
     */
    override fun onInput(dialog: MaterialDialog, input: CharSequence?) {
        val name = input?.toString()?.trim() ?: ""
        val create = dialog.getActionButton(DialogAction.POSITIVE)
        create.isEnabled = name.isNotEmpty()
        create.setOnClickListener {
            dialog.dismiss()
            createPlaylist(dialog.context, name)
        }
    }

    private fun createPlaylist(context: android.content.Context, name: String) {
        val addDialog = target as AddtoPlayListDialog
        val repository = PlaylistRepository.getInstance()
        RxSchedulers.ioToMain(
            Single.fromCallable { (repository.createPlaylist(name).blockingGet() as Number).toLong() }
                .flatMap { id -> repository.addAudioIdsToPlaylist(addDialog.songs!!, id) }
        ).subscribe({ count ->
            ToastUtils.show(context, context.getString(R.string.song_added_to_playlist, name, count as Int))
            addDialog.dismiss()
        }, { ToastUtils.show(context, R.string.toast_addto_playlist_error) })
    }

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (kind) {
            12 -> (target as () -> Any?).invoke()
            else -> dialog.dismiss()
        }
    }
}
