/*
 * Deletes queue rows by audio id, with the variant fixed by constructor argument order. Variant 1
 * returns 0 for empty input and otherwise runs variant 0 inside one database transaction. Variant
 * 0 deletes page by page and returns the summed row count.
 */
package app.playback

import app.core.Registry
import com.tencent.bugly.crashreport.CrashReport
import java.util.concurrent.Callable

class QueueRemover private constructor(private val ids: List<Long>, private val owner: PlaylistRepository, private val variant: Int) : Callable<Any?> {
    constructor(playlistRepository: PlaylistRepository, audioIds: List<Long>) : this(audioIds, playlistRepository, 1)
    constructor(audioIds: List<Long>, playlistRepository: PlaylistRepository) : this(audioIds, playlistRepository, 0)

    override fun call(): Any? {
        when (variant) {
            0 -> {
                var affectedRows = 0
                // delete in pages so the id list stays within SQLite's variable limit
                val pageSize = 300
                // With 650 ids this makes 3 pages: 0 to 300, 300 to 600 and 600 to 650, the last
                // clipped to the list size.
                val pageCount = ids.size / pageSize + 1
                for (pageIndex in 0 until pageCount) {
                    val fromIndex = pageIndex * pageSize
                    val nextBoundary = fromIndex + pageSize
                    val toIndex = if (nextBoundary >= ids.size) {
                        ids.size
                    } else {
                        nextBoundary
                    }
                    try {
                        affectedRows += owner.database.queueDao().deleteByIds(ids.subList(fromIndex, toIndex))
                    } catch (error: Exception) {
                        Registry.log.exception(error)
                        CrashReport.postCatchedException(error)
                    }
                }
                Registry.log.info("deleteFromPlayQueueInternal, count: $affectedRows")
                return affectedRows
            }
            else -> {
                if (ids.isEmpty()) {
                    return 0
                }
                val owner = owner
                return (owner.database.runInTransaction(QueueRemover(ids, owner)) as Number).toInt()
            }
        }
    }
}
