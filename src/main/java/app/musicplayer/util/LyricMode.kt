package app.musicplayer.util

/** A song's lyric mode: its online lyric requests over plain http (DEFAULT) or over https (ALTERNATE). */
object LyricMode {
    const val DEFAULT = 0
    const val ALTERNATE = 1
}
