/*
 * Loads songs for the given ids from the media store and returns them as a list; an empty id list
 * returns at once with no query.
 */
package app.playback

import java.util.Collections
import xb.musicplayer.bean.mp3.Song
import app.musicplayer.util.MediaRepository

class SongsByIdsLoader(
    private val songIds: List<Long>,
    private val sortKey: String,
    private val repository: PlaylistRepository
) : java.util.concurrent.Callable<Any?> {

    override fun call(): Any? {
        val ids = songIds
        val sort = sortKey
        if (ids.isEmpty()) {
            return Collections.emptyList<Song>()
        }

        // CUSTOMSORT passes no sort order and places each row at its id's index in ids, so ids [7,
        // 3] return 7 then 3. Any other key is used as the query's sort order, and rows keep
        // cursor order.
        val customSort = sort == "CUSTOMSORT"
        val selection = "_id in(${PlaylistRepository.joinIds(ids)})"
        val cursor = MediaRepository.querySongs(
            selection,
            null,
            if (customSort) null else sort
        )

        val indexQueue = mutableListOf<Song>()
        val sortedSongs = Array(ids.size) { Song.EMPTY_SONG }
        var index = 0
        for (next in cursor) {
            // custom order keeps the position of the id in the requested list
            val trackId = if (customSort) {
                ids.indexOf(next.id)
            } else {
                index++
            }
            sortedSongs[trackId] = next
        }

        for (song in sortedSongs) {
            if (song.id != Song.EMPTY_SONG.id) {
                indexQueue.add(song)
            }
        }
        return indexQueue
    }
}
