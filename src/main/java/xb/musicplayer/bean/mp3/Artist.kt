package xb.musicplayer.bean.mp3

/** An artist of the media store. */
/** An artist; coverPath is the file of one of the artist's songs, whose tag picture is its cover. */
data class Artist(val artistID: Long, val artist: String, val albumCount: Int, val count: Int,
                  val coverPath: String = "") : LibraryModel {
    override val key: String get() = artistID.toString()
}
