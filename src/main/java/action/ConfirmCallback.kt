/*
 * Acts on a library confirm dialog's answer; a cancel does nothing. Kind 10 removes songs on the
 * I/O scheduler, then has the library screen reload. Every other kind renames the playlist row and
 * then sets the screen's title to the new name. Failures are logged for kind 10 and shown as a
 * toast otherwise.
 */
package action

import android.app.Activity
import app.core.Registry
import app.musicplayer.ui.activity.LibraryActivity
import app.musicplayer.util.ToastUtils
import app.playback.PlaylistRepository
import io.reactivex.Single
import rx.RxSchedulers
import xb.musicplayer.R
import xb.musicplayer.databinding.InputContentLayoutBinding
import xb.musicplayer.misc.menu.LibraryListener

/**
 * The answer of a library menu's confirm dialog. Kind 10 takes the songs (second) out of the
 * playlist of the entry (first); kind 11 renames that playlist to the name typed in first.
 */
class ConfirmCallback(private val kind: Int, private val first: Any, private val second: Any) : (Boolean) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(confirmed: Boolean) {
        if (!confirmed) return
        val repository = PlaylistRepository.getInstance()
        when (kind) {
            10 -> {
                val listener = first as LibraryListener
                // second is cast unchecked to List<Long>, so a wrong element type fails only when
                // the repository reads it.
                RxSchedulers.ioToMain(repository.deleteSongsFromPlaylist(second as List<Long>, listener.model.key.toLong()))
                    .subscribe({ (listener.context as? LibraryActivity<*, *>)?.onMediaStoreChanged() }, { Registry.log.error(it) })
            }
            else -> {
                val name = (first as InputContentLayoutBinding).input.text.toString().trim()
                val listener = second as LibraryListener
                // A name that is blank after trimming closes the dialog with no change.
                if (name.isEmpty()) return
                RxSchedulers.ioToMain(Single.fromCallable {
                    val dao = repository.database.playListDao()
                    // If the playlist is gone, the callable yields 0 and nothing is updated, yet
                    // success still sets the title.
                    val playList = dao.getPlayListById(listener.model.key.toLong()) ?: return@fromCallable 0
                    playList.name = name
                    // update returns the number of rows changed, which becomes the Single's value;
                    // the subscriber ignores it.
                    dao.update(playList)
                }).subscribe({ (listener.context as? Activity)?.title = name },
                    { ToastUtils.showError(listener.context, R.string.action_failed, it.toString()) })
            }
        }
    }
}
