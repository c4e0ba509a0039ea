/*
 * Stores a playlist's audio id list as a JSON string by running the DAO's shared update statement
 * in a transaction, and returns the number of rows changed. The JSON goes to parameter 1 and the
 * playlist id to parameter 2, so ids [3, 7] are written as the text [3,7].
 */
package app.playback

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import app.db.PlayListDao

class PlayListJsonUpdater(private val owner: PlaylistRepository, private val id: Long, private val values: ArrayList<Long>) : java.util.concurrent.Callable<Any?> {
    override fun call(): Any? {
        val dao = owner.database.playListDao() as PlayListDao
        val playlistId = id
        val ids = values
        val json = Gson().toJson(ids)
        val database: RoomDatabase = dao.__db
        database.assertNotSuspendingTransaction()
        val statement: SharedSQLiteStatement = dao.updateAudioIdsStatement
        val sqliteStatement: SupportSQLiteStatement = statement.acquire()
        sqliteStatement.bindString(1, json)
        sqliteStatement.bindLong(2, playlistId)
        // The outer finally returns the statement to the shared statement even when
        // beginTransaction or the update throws; the inner one always ends the transaction, which
        // commits only after setTransactionSuccessful.
        val updatedRows = try {
            database.beginTransaction()
            try {
                val count = sqliteStatement.executeUpdateDelete()
                database.setTransactionSuccessful()
                count
            } finally {
                database.endTransaction()
            }
        } finally {
            statement.release(sqliteStatement)
        }
        return updatedRows
    }

    companion object {
        /** Playlist saves made so far. */
        @JvmField
        var changeCount = 0

        /** Tells the screens that a playlist changed. */
        @JvmStatic
        fun update() = app.musicplayer.util.FileUtils.sendLocalBroadcast(
            android.content.Intent("remix.myplayer.playlist.change").putExtra("extra_playlist", "PlayList"))
    }
}
