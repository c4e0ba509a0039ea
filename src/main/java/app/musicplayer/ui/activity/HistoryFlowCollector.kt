/*
 * Maps each emitted list of history entries to songs, skipping ids that resolve to no song. It
 * records each kept song's play count and last-play value in the activity's maps, then passes the
 * song list downstream.
 */
package app.musicplayer.ui.activity

import kotlinx.coroutines.flow.FlowCollector
import app.playqueue.HistoryEntry
import xb.musicplayer.bean.mp3.Song
import app.musicplayer.util.MediaRepository

class HistoryFlowCollector(val downstream: FlowCollector<Any?>, val activity: HistoryActivity) :
    FlowCollector<List<HistoryEntry>> {
    override suspend fun emit(value: List<HistoryEntry>) {
        val data: MutableList<Song> = ArrayList()
        value.forEach { entry ->
            val song = MediaRepository.getSongById(entry.audioId)
            // Entries resolving to the empty placeholder song are dropped, so their counts never
            // reach the activity's maps.
            if (song != Song.EMPTY_SONG) {
                data.add(song)
                activity.apply {
                    itemMap[song.id] = entry.playCount
                    selectedMap[song.id] = entry.lastPlay
                }
            }
        }
        // Runs only after the loop, so both maps are filled before downstream receives the list.
        downstream.emit(data)
    }
}
