package lornetra

import app.prefs.SharedPrefs
import core.AppContextHolder

/** How many custom covers were set, by the kind of entry they were set for; kept in the settings. */
object LorneTra {
    @JvmField var albumCoverCount = 0
    @JvmField var artistCoverCount = 0
    @JvmField var otherCoverCount = 0

    fun flush() {
        val context = AppContextHolder.context
        SharedPrefs.putInt(context, "Setting", "cover_count_album", albumCoverCount)
        SharedPrefs.putInt(context, "Setting", "cover_count_artist", artistCoverCount)
        SharedPrefs.putInt(context, "Setting", "cover_count_other", otherCoverCount)
    }
}
