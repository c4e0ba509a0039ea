package app.search

import xb.musicplayer.bean.mp3.Song

/** An online lyric search for a song: what is searched for, and the key its result is cached under. */
class SongSearchTask(val song: Song, val searchKey: String) {
    var cacheKey = ""
}
