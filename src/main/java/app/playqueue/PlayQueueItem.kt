package app.playqueue

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PlayQueue")
data class PlayQueueItem(
    @ColumnInfo(name = "audio_id") val audioId: Long,
    val title: String,
    val data: String
) {
    /**
     * These sit outside the constructor, so equals, hashCode and copy ignore them.
     */
    var artist: String? = null
    var album: String? = null
    /** The row's place in the play order, so a song may stand at several places. */
    @PrimaryKey
    var position: Int = 0

    override fun toString(): String {
        return "PlayQueue(audio_id=$audioId, title=$title, data=$data)"
    }
}
