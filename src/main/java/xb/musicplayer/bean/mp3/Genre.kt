package xb.musicplayer.bean.mp3

/** A genre of the media store. */
data class Genre(val id: Long, val genre: String, val count: Int) : LibraryModel {
    override val key: String get() = id.toString()
}
