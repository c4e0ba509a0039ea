package xb.musicplayer.bean.netease

/** The online song search's answer: the songs found, each with its id. */
data class NSongSearchResponse(val result: Result?) {
    data class Result(val songs: List<Song>?)
    data class Song(val id: Long, val name: String?)
}
