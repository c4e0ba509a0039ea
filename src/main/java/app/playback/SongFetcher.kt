/*
 * A Callable with two jobs. Variant 0 loads songs for a list of ids from the media store in the
 * list's order, and the other variant saves a playlist and returns the DAO's update count.
 */
package app.playback

import java.io.Serializable
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlayList
import app.musicplayer.util.MediaRepository

class SongFetcher(private val repository: PlaylistRepository, private val query: Serializable, private val variant: Int) : java.util.concurrent.Callable<Any?> {
    override fun call(): Any? {
        when (variant) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val ids = query as ArrayList<Long>
                val cursor = MediaRepository.querySongs("_id in(${PlaylistRepository.joinIds(ids)})", null, null)
                val filtered = Array(ids.size) { Song.EMPTY_SONG }
                for (next in cursor) {
                    // Each row fills every slot holding its id, so ids [5, 9, 5] give songs 5, 9,
                    // 5; ids with no row keep EMPTY_SONG and are dropped below.
                    ids.forEachIndexed { index, id -> if (id == next.id) filtered[index] = next }
                }

                val valid = mutableListOf<Song>()
                for (i in 0 until ids.size) {
                    val song = filtered[i]
                    if (song.id != Song.EMPTY_SONG.id) {
                        valid.add(song)
                    }
                }
                return valid
            }
            else -> {
                val playList = query as PlayList
                val count = repository.database.playListDao().update(playList)
                return count
            }
        }
    }
}
