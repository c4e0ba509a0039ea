/*
 * Runs one blocking Room operation against the repository's database and returns its result, with
 * the branch chosen once at construction. Three branches read data: the default playlist, every
 * playlist, or the queue items. Any unlisted classId deletes queue rows with the queue DAO's
 * shared prepared statement, inside a transaction.
 */
package app.playback

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.DeleteStatement
import app.db.PlayListDao
import app.db.QueueDao
import xb.musicplayer.db.room.AppDatabase_Impl
import java.util.concurrent.Callable

// Several callables share this class; classId picks which body runs.
class PlaylistDaoCallable(
    private val owner: PlaylistRepository, private val classId: Int
) : Callable<Any?> {

    override fun call(): Any? {
        when (classId) {
            0 -> {
                val playListDao = owner.database.playListDao()
                // The playlist id comes from the repository at call time, so the default id
                // current when the callable runs is the one looked up.
                val defaultPlaylistId: Long = owner.defaultId
                return (playListDao as PlayListDao).getPlayListById(defaultPlaylistId)
            }
            1 -> {
                return (owner.database.playListDao() as PlayListDao).getAllPlayLists()
            }
            2 -> {
                return owner.database.queueDao().getQueueItems()
            }
            3 -> {
                return owner.database.queueDao().getQueueItems()
            }
            else -> {
                val queueDao: QueueDao = owner.database.queueDao()
                val roomDatabase:    RoomDatabase = queueDao.__db as AppDatabase_Impl
                // Room throws here if a suspending transaction is active, because this path blocks
                // the calling thread.
                roomDatabase.assertNotSuspendingTransaction()
                val sharedSQLiteStatement: SharedSQLiteStatement = queueDao.__preparedStmtOfDelete as DeleteStatement
                // The statement is shared across calls, so the outer finally returns it even when
                // the transaction throws.
                val acquire: SupportSQLiteStatement = sharedSQLiteStatement.acquire()
                try {
                    roomDatabase.beginTransaction()
                    try {
                        val executeUpdateDelete: Int = acquire.executeUpdateDelete()
                        // Marking success before endTransaction commits the delete; if
                        // executeUpdateDelete throws, this is skipped and endTransaction rolls
                        // back.
                        roomDatabase.setTransactionSuccessful()
                        // The result is the number of rows the delete removed, 0 when the queue is
                        // already empty.
                        return executeUpdateDelete
                    } finally {
                        roomDatabase.endTransaction()
                    }
                } finally {
                    sharedSQLiteStatement.release(acquire)
                }
            }
        }
    }
}
