package xb.musicplayer.bean.mp3

/** An artist of the media store. */
data class Artist(val artistID: Long, val artist: String, val albumCount: Int, val count: Int,
                  /** The file of one of the artist's songs, whose tag picture is its cover. */
                  val coverPath: String = "") : LibraryModel {
    override val key: String get() = artistID.toString()
}
