package xb.musicplayer.bean.misc

import xb.musicplayer.R

/** A place lyrics are looked up in; the saved order is a JSON list of these names. */
enum class LyricPriority(val title: Int) {
    EMBEDDED(R.string.lyric_source_embedded),
    LOCAL(R.string.lyric_source_local),
    KUGOU(R.string.lyric_source_kugou),
    NETEASE(R.string.lyric_source_netease),
    QQ(R.string.lyric_source_qq),
    IGNORE(R.string.lyric_source_ignore)
}
