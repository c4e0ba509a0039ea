package app.playqueue

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** How often and when a song was last played. */
@Entity(tableName = "History", indices = [Index(value = ["audio_id"], unique = true)])
data class HistoryEntry(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "play_count") val playCount: Int,
    @ColumnInfo(name = "audio_id") val audioId: Long,
    @ColumnInfo(name = "last_play") val lastPlay: Long,
)
