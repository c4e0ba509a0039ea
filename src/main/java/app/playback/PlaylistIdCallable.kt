/*
 * Runs one blocking Room operation keyed by a single playlist id, with the branch chosen at
 * construction. Three branches fetch the playlist: one returns null when it is absent and two
 * throw IllegalArgumentException, only one of them with a message. Any other classId deletes the
 * playlist through the DAO's shared prepared delete statement inside a transaction.
 */
package app.playback

import app.db.PlayListDao
import java.util.concurrent.Callable

// Several callables share this class; classId picks which body runs.
class PlaylistIdCallable(
    private val owner: PlaylistRepository,
    private val playListId: Long,
    private val classId: Int,
) : Callable<Any?> {

    override fun call(): Any? {
        when (classId) {
            0 -> {
                // Returns null when no playlist has this id, so callers must handle an empty
                // result.
                return (owner.database.playListDao() as PlayListDao).getPlayListById(playListId)
            }
            1 -> {
                val playlist = (owner.database.playListDao() as PlayListDao).getPlayListById(playListId)
                if (playlist != null) {
                    return playlist
                }
                throw IllegalArgumentException("No Playlist Found")
            }
            2 -> {
                val playlist2 = (owner.database.playListDao() as PlayListDao).getPlayListById(playListId)
                if (playlist2 != null) {
                    return playlist2
                }
                throw IllegalArgumentException()
            }
            else -> {
                val playListDao = owner.database.playListDao() as PlayListDao
                val roomDatabase = playListDao.__db
                // Room throws if a suspending transaction is active, since this call blocks.
                roomDatabase.assertNotSuspendingTransaction()
                val sharedSQLiteStatement = playListDao.__preparedStmtOfDeletePlaylist
                val acquire = sharedSQLiteStatement.acquire()
                // The id fills the statement's first placeholder; this must happen before
                // executeUpdateDelete.
                acquire.bindLong(1, playListId)
                try {
                    roomDatabase.beginTransaction()
                    try {
                        // Gives the number of rows deleted, 0 when no playlist has this id.
                        val executeUpdateDelete = acquire.executeUpdateDelete()
                        // Without this, endTransaction would roll the delete back.
                        roomDatabase.setTransactionSuccessful()
                        return executeUpdateDelete
                    } finally {
                        roomDatabase.endTransaction()
                    }
                } finally {
                    // Returns the shared statement even if the delete or commit throws.
                    sharedSQLiteStatement.release(acquire)
                }
            }
        }
    }
}
