package xb.musicplayer.bean.mp3

/** An album of the media store. */
data class Album(val albumID: Long, val album: String, val artistID: Long, val artist: String, val count: Int,
                 /** The file of one of its songs, whose tag picture is its cover. */
                 val coverPath: String = "") : LibraryModel {
    override val key: String get() = albumID.toString()
}
