package app.playqueue

data class PlayQueueItem(
    val audioId: Long,
    val title: String,
    val data: String
) {
    /**
     * These sit outside the constructor, so equals, hashCode and copy ignore them.
     */
    var artist: String? = null
    var album: String? = null
    var position: Int = 0

    override fun toString(): String {
        return "PlayQueue(audio_id=$audioId, title=$title, data=$data)"
    }
}
