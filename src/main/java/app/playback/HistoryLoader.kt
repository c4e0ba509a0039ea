/*
 * Reads or creates the History row for one song, as a Callable whose variant is fixed by which
 * constructor was used. Variant 0 runs a single-parameter SELECT by audio_id and maps the first
 * row to a HistoryEntry, or returns null when no row matches. Variant 1 inserts a fresh entry
 * inside a transaction and returns it carrying the generated row id.
 */
package app.playback

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.playqueue.HistoryEntry
import dao.HistoryDaoImpl
import xb.musicplayer.bean.mp3.Song

class HistoryLoader private constructor(
    private val song: Song,
    private val owner: PlaylistRepository,
    private val variant: Int,
) : java.util.concurrent.Callable<Any?> {

    /**
     * Argument order selects the variant: owner first gives the lookup (0), and song first gives
     * the insert (1).
     */
    constructor(owner: PlaylistRepository, song: Song) : this(song, owner, 0)
    constructor(song: Song, owner: PlaylistRepository) : this(song, owner, 1)

    override fun call(): Any? = when (variant) {
        0 -> {
            val audioId = song.id
            val dao = owner.database.historyDao() as HistoryDaoImpl
            val query = RoomSQLiteQuery.acquire("\n    SELECT * FROM History\n    WHERE audio_id = ?\n  ", 1)
            query.bindLong(1, audioId)
            val database = dao.database
            database.assertNotSuspendingTransaction()
            var entry: HistoryEntry? = null
            // The cursor and the acquired query are both released in finally, so they are freed
            // even when getColumnIndexOrThrow throws on a missing column.
            val cursor: Cursor = query(database, query, false, null)
            try {
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val audioIdIndex = getColumnIndexOrThrow(cursor, "audio_id")
                val playCountIndex = getColumnIndexOrThrow(cursor, "play_count")
                val lastPlayIndex = getColumnIndexOrThrow(cursor, "last_play")
                if (cursor.moveToFirst()) {
                    val rowId = cursor.getInt(idIndex)
                    val rowAudioId = cursor.getLong(audioIdIndex)
                    val playCount = cursor.getInt(playCountIndex)
                    val lastPlay = cursor.getLong(lastPlayIndex)
                    entry = HistoryEntry(rowId, playCount, rowAudioId, lastPlay)
                }
            } finally {
                cursor.close()
                query.release()
            }
            entry
        }
        else -> {
            val audioId = song.id
            // Starts with play count 0 and last play 0; the id 0 is replaced by the id returned
            // from the insert.
            val history = HistoryEntry(0, 0, audioId, 0L)
            val dao = owner.database.historyDao() as HistoryDaoImpl
            val database = dao.database
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            val newRowId = try {
                val rowId = dao.insertionAdapter.insertAndReturnId(history)
                database.setTransactionSuccessful()
                rowId
            } finally {
                database.endTransaction()
            }
            history.copy(id = newRowId.toInt())
        }
    }
}
