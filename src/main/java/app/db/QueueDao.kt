package app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import app.playqueue.PlayQueueItem

/** The play queue's rows. */
@Dao
abstract class QueueDao(@JvmField val __db: RoomDatabase) {
    @JvmField
    val __preparedStmtOfDelete = DeleteStatement(__db)

    @Query("SELECT * FROM PlayQueue ORDER BY position")
    abstract fun getQueueItems(): List<PlayQueueItem>

    @Query("DELETE FROM PlayQueue WHERE audio_id IN (:ids)")
    abstract fun deleteByIds(ids: List<Long>): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun replaceAll(items: List<PlayQueueItem>)

    /** The position after the queue's last row (0 for an empty queue). */
    @Query("SELECT COALESCE(MAX(position) + 1, 0) FROM PlayQueue")
    abstract fun nextPosition(): Int

    /** Adds one song at the end of the queue. */
    fun insert(item: PlayQueueItem): io.reactivex.Single<Unit> = io.reactivex.Single.fromCallable {
        item.position = nextPosition()
        replaceAll(listOf(item))
    }
}
