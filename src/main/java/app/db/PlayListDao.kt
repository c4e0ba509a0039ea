/*
 * Hand-written Room parts beside the annotated queries: an insertion adapter, two shared
 * statements and a cursor reader for the PlayList table. Room generates the bodies of the abstract
 * methods. The shared statements take their arguments by position from the code that runs them.
 */
package app.db

import android.database.Cursor
import androidx.room.Dao
import androidx.room.EntityInsertionAdapter
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteStatement
import xb.musicplayer.db.room.model.PlayList

/** The playlists' rows, with the statements that the repository's callables run themselves. */
@Dao
abstract class PlayListDao(@JvmField val __db: RoomDatabase) {
    @JvmField
    val __insertionAdapterOfPlayList = object : EntityInsertionAdapter<PlayList>(__db) {
        // nullif(?, 0) turns an id of 0 into NULL; OR ABORT makes a conflicting row fail the
        // statement.
        override fun createQuery() = "INSERT OR ABORT INTO `PlayList` (`id`,`name`,`audio_ids`,`date`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: PlayList) {
            // Indexes 1 to 4 follow the column list above, and the audio ids are stored as one
            // string made by the Converter.
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindString(3, PlayList.Converter.fromStrList(entity.audioIds))
            statement.bindLong(4, entity.date)
        }
    }

    @JvmField
    val __preparedStmtOfDeletePlaylist = object : SharedSQLiteStatement(__db) {
        // The caller binds the playlist id to the single placeholder.
        override fun createQuery() = "DELETE FROM PlayList WHERE id = ?"
    }

    @JvmField
    val updateAudioIdsStatement = object : SharedSQLiteStatement(__db) {
        // The first placeholder takes the encoded audio-id string, the second the playlist id.
        override fun createQuery() = "UPDATE PlayList SET audio_ids = ? WHERE id = ?"
    }

    /**
     * Columns are read by name, so their order in the cursor does not matter; a missing column
     * makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    fun readPlayList(cursor: Cursor): PlayList = PlayList(
        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
        cursor.getString(cursor.getColumnIndexOrThrow("name")),
        PlayList.Converter.toStrList(cursor.getString(cursor.getColumnIndexOrThrow("audio_ids"))),
        cursor.getLong(cursor.getColumnIndexOrThrow("date")),
    )

    /**
     * Returns null when no row has the id.
     */
    @Query("SELECT * FROM PlayList WHERE id = :id")
    abstract fun getPlayListById(id: Long): PlayList?

    @Query("SELECT * FROM PlayList WHERE name = :name")
    abstract fun getPlayListByName(name: String): PlayList?

    @Query("SELECT * FROM PlayList")
    abstract fun getAllPlayLists(): List<PlayList>

    /**
     * Runs the same query as getAllPlayLists.
     */
    @Query("SELECT * FROM PlayList")
    abstract fun loadAll(): List<PlayList>

    @Update
    abstract fun update(playList: PlayList): Int
}
