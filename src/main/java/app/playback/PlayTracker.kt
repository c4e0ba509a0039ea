/*
 * Two mappers over the repository. Variant 0 turns a list of queue items into a Single of songs,
 * and any other variant records one more play for a history entry.
 */
package app.playback

import app.playqueue.HistoryEntry
import app.playqueue.PlayQueueItem
import app.functions.Mapper
import java.util.Collections
import java.util.Date
import music.scanning.SongListBuilder

class PlayTracker(
    private val repository: PlaylistRepository,
    private val variant: Int
) : Mapper {
    override fun invoke(request: Any?): Any? = when (variant) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val originals = request as List<PlayQueueItem>
            when {
                originals.isEmpty() -> io.reactivex.Single.just(Collections.emptyList<Any>())
                // A single item without a positive audio id sends the whole list to
                // SongListBuilder instead of the id lookup.
                originals.any { item -> item.audioId <= 0L } -> {
                    io.reactivex.Single.fromCallable(SongListBuilder(originals, 1))
                }
                else -> {
                    val audioIds = originals.mapTo(ArrayList()) { item -> item.audioId }
                    io.reactivex.Single.fromCallable(SongFetcher(repository, audioIds, 0))
                }
            }
        }
        else -> {
            val historyEntry = request as HistoryEntry
            val dao = repository.database.historyDao()
            // Play count 4 becomes 5, and last play is set to the current time in milliseconds.
            dao.update(historyEntry.copy(playCount = historyEntry.playCount + 1, lastPlay = Date().time))
        }
    }
}
