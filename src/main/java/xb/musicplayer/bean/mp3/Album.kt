package xb.musicplayer.bean.mp3

/** An album of the media store. */
data class Album(val albumID: Long, val album: String, val artistID: Long, val artist: String, val count: Int) : LibraryModel {
    override val key: String get() = albumID.toString()
}
