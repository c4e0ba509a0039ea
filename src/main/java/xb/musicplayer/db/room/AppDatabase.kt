/*
 * Builds the Room database once per process and gives every caller the same instance, whose DAOs
 * reach playlists, the play queue, the history and the WebDAV servers. When the database file is
 * first created, a favourites playlist is inserted. An observer on the PlayList table calls
 * PlayListJsonUpdater.update after each change to that table.
 */
package xb.musicplayer.db.room

import androidx.sqlite.db.SupportSQLiteDatabase
import xb.musicplayer.R

import android.content.Context
import androidx.room.Database
import androidx.room.InvalidationTracker
import app.playback.PlayListJsonUpdater
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.PlayListDao
import app.db.QueueDao
import app.playqueue.HistoryEntry
import app.playqueue.PlayQueueItem
import dao.HistoryDaoImpl
import xb.musicplayer.db.room.dao.WebDavDao
import xb.musicplayer.db.room.model.PlayList
import xb.musicplayer.db.room.model.WebDav

/** The app's database: playlists (the favourites first), the play queue, the play history and the WebDAV servers. */
@Database(entities = [PlayList::class, PlayQueueItem::class, HistoryEntry::class, WebDav::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun playListDao(): PlayListDao
    abstract fun queueDao(): QueueDao
    abstract fun historyDao(): HistoryDaoImpl
    abstract fun webDavDao(): WebDavDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "aplayer.db")
                .addCallback(object : Callback() {
                    // The favourites playlist comes first, so it is the default playlist.
                    override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL(
                        "INSERT INTO PlayList (name, audio_ids, date) VALUES (?, '[]', ?)",
                        arrayOf(context.applicationContext.getString(R.string.my_love), System.currentTimeMillis()))
                })
                .build().also {
                    // Every playlist write (made, renamed, filled, emptied, re-ordered, deleted) tells the screens.
                    it.invalidationTracker.addObserver(object : InvalidationTracker.Observer("PlayList") {
                        override fun onInvalidated(tables: Set<String>) = PlayListJsonUpdater.update()
                    })
                    // Stored only after the observer is added, so no caller gets a database
                    // without it.
                    instance = it
                }
        }
    }
}
