package app.player.listener

import android.app.Activity
import android.content.Context
import app.core.Registry
import app.functions.Mapper
import app.musicplayer.util.ToastUtils
import app.dialogs.DialogHelper
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.Single
import choice.MultiChoice
import music.scanning.DeleteSongsTask
import music.scanning.SelectionHandler
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.R
import xb.musicplayer.db.room.model.PlayList

/**
 * Result steps of the playlist and selection chains. Kind 2: offers the loaded playlists (value)
 * for the selection of first's owner (second). Kind 5: deletes the selection's songs (value), with
 * their files when second's flag is set. Kind 7: the songs of an exported playlist were loaded.
 * Kind 9: importing a playlist failed; closes the progress dialog and tells why.
 */
class Callback(private val kind: Int, private val first: Any?, private val second: Any?) : Mapper {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            2 -> {
                val activity = first as Activity
                val owner = second as MultiChoice
                owner.playlists = value as List<Any>
                val handler = SelectionHandler(activity, owner.items.filterIsInstance<Song>(), owner)
                DialogHelper.init(activity)
                    .title(R.string.playlist_title)
                    .items(owner.playlists.map { (it as PlayList).name })
                    .itemsCallback(handler)
                    .positiveText(R.string.new_playlist)
                    .onPositive(handler)
                    .show()
            }
            5 -> {
                val owner = first as MultiChoice
                val songs = value as List<Song>
                // The deleted rows leave the list, so the selection ends with them.
                return Single.fromCallable(DeleteSongsTask(owner, (second as Array<Boolean>)[0], songs))
                    .doOnSuccess { owner.activityRef.get()?.runOnUiThread { owner.close() } }
            }
            7 -> Registry.log.log("export ${(first as PlayList).name}: ${(value as List<*>).size} songs")
            else -> {
                val dialog = first as MaterialDialog
                if (dialog.isShowing) dialog.dismiss()
                ToastUtils.showError(second as Context, R.string.action_failed, value.toString())
            }
        }
        return Unit
    }
}
