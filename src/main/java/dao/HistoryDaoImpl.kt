/*
 * Reads and writes play-history rows through Room. insertionAdapter binds a HistoryEntry into an
 * INSERT statement. query runs any raw SELECT and returns a Flow, get builds that SELECT with a
 * caller-given ORDER BY clause, and update rewrites a row matched by its primary key.
 */
package dao

import androidx.room.Dao
import androidx.room.EntityInsertionAdapter
import androidx.room.RawQuery
import androidx.room.RoomDatabase
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.playqueue.HistoryEntry
import kotlinx.coroutines.flow.Flow

/** The play history's rows. */
@Dao
abstract class HistoryDaoImpl(@JvmField val database: RoomDatabase) {
    @JvmField
    val insertionAdapter = object : EntityInsertionAdapter<HistoryEntry>(database) {
        override fun createQuery() =
            "INSERT OR ABORT INTO `History` (`id`,`play_count`,`audio_id`,`last_play`) VALUES (nullif(?, 0),?,?,?)"

        // The four bind indexes follow the column order in createQuery; nullif(?, 0) stores an id
        // of 0 as NULL.
        override fun bind(statement: SupportSQLiteStatement, entity: HistoryEntry) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.playCount.toLong())
            statement.bindLong(3, entity.audioId)
            statement.bindLong(4, entity.lastPlay)
        }
    }

    /**
     * observedEntities makes Room re-run the query and emit a new list whenever the History table
     * changes.
     */
    @RawQuery(observedEntities = [HistoryEntry::class])
    abstract fun query(query: SupportSQLiteQuery): Flow<List<HistoryEntry>>

    /** All entries, in a sort order from the history screen's menu, such as "play_count desc". */
    fun get(order: String): Flow<List<HistoryEntry>> = query(SimpleSQLiteQuery("SELECT * FROM History ORDER BY $order"))

    @Update
    abstract fun update(entry: HistoryEntry): Int
}
