/*
 * Builds a list of songs when called. Kind 0 looks up each numeric id in MediaRepository, and any
 * other kind wraps play queue items as remote songs.
 */
package music.scanning

import app.playqueue.PlayQueueItem
import xb.musicplayer.bean.mp3.Song
import app.musicplayer.util.MediaRepository
import java.util.concurrent.Callable

class SongListBuilder(private val source: List<Any>, private val kind: Int) : Callable<List<Song>> {
    @Suppress("UNCHECKED_CAST")
    override fun call(): List<Song> {
        when (this.kind) {
            0 -> {
                val out: MutableList<Song> = ArrayList()
                for (item in this.source) {
                    // Items are cast to Number, so both Int and Long ids work. The output keeps
                    // the source's order and size.
                    out.add(MediaRepository.getSongById((item as Number).toLong()))
                }
                return out
            }
            else -> {
                val out: MutableList<Song> = ArrayList()
                // A missing artist or album becomes an empty string, while title and data are
                // passed through unchanged.
                for (pqi in this.source as List<PlayQueueItem>) {
                    out.add(
                        Song.Remote(
                            pqi.title,
                            pqi.data,
                            pqi.artist ?: "",
                            pqi.album ?: ""
                        )
                    )
                }
                return out
            }
        }
    }
}
