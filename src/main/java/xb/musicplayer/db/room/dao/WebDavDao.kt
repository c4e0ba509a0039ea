package xb.musicplayer.db.room.dao

import kotlinx.coroutines.flow.Flow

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
    suspend fun delete(webDav: WebDav): Int

    /** The servers, told again after every change. */
    @Query("SELECT * FROM WebDav")
    fun getAll(): Flow<List<WebDav>>
}
