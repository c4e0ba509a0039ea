package xb.musicplayer.misc.menu

import app.helper.MusicServiceHolder
import app.musicplayer.util.ToastUtils
import io.reactivex.functions.Consumer
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song

/** Kind 5: puts a library entry's songs at the end of the play queue. */
class AddToQueueConsumer(private val kind: Int, private val listener: LibraryListener) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(songs: Any) {
        MusicServiceHolder.service?.playQueue?.addAll(songs as List<Song>)
        ToastUtils.show(listener.context, R.string.add_to_queue_done)
    }
}
