package music.scanning

import android.app.Activity
import app.musicplayer.util.ToastUtils
import io.reactivex.functions.Consumer
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song

/** Tells how many selected songs went to the playlist picked at which. */
internal class SelectionResultConsumer(private val activity: Activity, private val songs: List<Song>, private val which: Int) : Consumer<Any> {
    override fun accept(result: Any) = ToastUtils.showToastFormatted(activity, R.string.added_songs, songs.size)
}
