package xb.musicplayer.db.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import xb.musicplayer.db.room.model.WebDav

/** The saved WebDAV servers. */
@Dao
interface WebDavDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(webDav: WebDav): Long

    @Delete
    fun delete(webDav: WebDav): Int

    @Query("SELECT * FROM WebDav")
    fun getAll(): List<WebDav>
}
