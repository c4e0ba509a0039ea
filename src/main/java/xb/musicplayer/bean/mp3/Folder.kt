package xb.musicplayer.bean.mp3

/** A folder that holds songs: its name, how many songs and its path. */
data class Folder(val name: String, val count: Int, val path: String) : LibraryModel {
    override val key: String get() = path
}
