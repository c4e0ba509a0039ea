package app.musicplayer.util

import com.google.gson.Gson
import xb.musicplayer.bean.misc.LyricPriority

/** Defaults of settings stored as text. */
object SettingsDefaults {
    /** The lyric sources in their first order, as saved under "priority_lyric". */
    @JvmField
    val DEFAULT_VALUE: String = Gson().toJson(LyricPriority.values())
}
