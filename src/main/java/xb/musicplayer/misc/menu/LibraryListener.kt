package xb.musicplayer.misc.menu

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.core.Registry
import app.musicplayer.util.MediaRepository
import io.reactivex.Single
import music.scanning.BackgroundTask
import rx.RxSchedulers
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.LibraryModel
import xb.musicplayer.ui.fragment.FragmentResultConsumer

/**
 * A library entry's menu request: the entry, which list it is in (kind, also read as type:
 * 1 album, 2 artist, 3 folder, 4 playlist, 6 genre) and its title.
 */
class LibraryListener(val context: Context, val model: LibraryModel, val kind: Int, val title: String) {
    val type: Int get() = kind

    /** Runs a menu item on the entry: its song ids, then the songs, then the chosen action. */
    @Suppress("UNCHECKED_CAST")
    fun run(item: MenuItem) {
        RxSchedulers.ioToMain(Single.fromCallable(BackgroundTask(5, this)).map { MediaRepository.songIds((it as Collection<Long>).toList()) as Any })
            .subscribe(FragmentResultConsumer(5, item, this)) { Registry.log.error(it) }
    }

    /** The entry's menu on a list row: play it, queue it or add it to a playlist. */
    fun showMenu(anchor: View) {
        val popup = PopupMenu(context, anchor)
        popup.menu.add(0, R.id.whole_play, 0, R.string.play_all)
        popup.menu.add(0, R.id.add_playing_queue, 0, R.string.add_to_queue)
        popup.menu.add(0, R.id.add_to_playlist, 0, R.string.add_to_a_playlist)
        popup.setOnMenuItemClickListener { run(it); true }
        popup.show()
    }
}
