/*
 * Runs one blocking Room operation driven by a single string, with the branch chosen at
 * construction. One branch inserts a new empty playlist under that name and returns its row id.
 * Another runs the string itself as raw SQL and maps each cursor row to a PlayList. The rest look
 * a playlist up by name; one returns null when it is missing, and two throw
 * IllegalArgumentException, only one of them with a message.
 */
package app.playback

import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import app.db.PlayListDao
import xb.musicplayer.db.room.model.PlayList
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashSet
import java.util.concurrent.Callable

// Several callables share this class; classId picks which body runs.
class PlaylistNameCallable(
    private val owner: PlaylistRepository,
    private val name: String,
    private val classId: Int
) : Callable<Any?> {

    override fun call(): Any? {
        when (classId) {
            0 -> {
                val playListDao = owner.database.playListDao()
                // A new row starts with id 0, an empty insertion-ordered id set, and the current
                // time in milliseconds.
                val playlist = PlayList(0L, name, LinkedHashSet(), Date().time)
                val playListDaoImpl = playListDao as PlayListDao
                val roomDatabase = playListDaoImpl.__db
                roomDatabase.assertNotSuspendingTransaction()
                // The insert runs in its own transaction and commits only after insertAndReturnId
                // succeeds.
                roomDatabase.beginTransaction()
                val id: Long
                try {
                    id = playListDaoImpl.__insertionAdapterOfPlayList.insertAndReturnId(playlist)
                    roomDatabase.setTransactionSuccessful()
                } finally {
                    roomDatabase.endTransaction()
                }
                // The Long row id is narrowed to Int before it is returned.
                return id.toInt()
            }
            1 -> {
                val playListDao = owner.database.playListDao() as PlayListDao
                // Here the name field holds the complete SQL text, executed with no bound
                // arguments.
                val acquire = SimpleSQLiteQuery(name)
                val roomDatabase = playListDao.__db
                roomDatabase.assertNotSuspendingTransaction()
                // False asks Room not to copy the cursor into memory, and null means the query
                // cannot be cancelled.
                val query = query(roomDatabase, acquire, false, null)
                val i: List<PlayList>
                 try {
                    // Presized to the cursor's row count; each row goes through the DAO's
                    // readPlayList mapper in cursor order.
                    val arrayList = ArrayList<PlayList>(query.count)
                    while (query.moveToNext()) {
                        arrayList.add(playListDao.readPlayList(query))
                    }
                    i = arrayList
                } finally {
                    // The cursor is closed even if a row fails to map.
                    query.close()
                }
                return i
            }
            2 -> {
                val playlistDao = owner.database.playListDao() as PlayListDao
                val playListWithPlaycounts = playlistDao.getPlayListByName(name)
                if (playListWithPlaycounts != null) {
                    return playListWithPlaycounts
                }
                throw IllegalArgumentException("No Playlist Found")
            }
            3 -> {
                val playListDao2 = owner.database.playListDao() as PlayListDao
                // Returns null when no playlist has this name.
                return playListDao2.getPlayListByName(name)
            }
            else -> {
                val playListDao3 = owner.database.playListDao() as PlayListDao
                val playListWithPlaycounts2 = playListDao3.getPlayListByName(name)
                if (playListWithPlaycounts2 != null) {
                    return playListWithPlaycounts2
                }
                throw IllegalArgumentException()
            }
        }
    }
}
