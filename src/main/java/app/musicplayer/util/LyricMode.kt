package app.musicplayer.util

/** The lyric source setting of a song: the default search, or the alternate (plain http) one. */
object LyricMode {
    const val DEFAULT = 0
    const val ALTERNATE = 1
}
