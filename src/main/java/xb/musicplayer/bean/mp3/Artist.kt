package xb.musicplayer.bean.mp3

/** An artist of the media store. */
data class Artist(val artistID: Long, val artist: String, val albumCount: Int, val count: Int) : LibraryModel {
    override val key: String get() = artistID.toString()
}
