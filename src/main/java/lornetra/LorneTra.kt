package lornetra

import app.prefs.SharedPrefs
import core.AppContextHolder

/** How many custom covers were set, by the kind of entry they were set for; kept in the settings. */
object LorneTra {
    @JvmField var typeOneCount = 0
    @JvmField var typeTwoCount = 0
    @JvmField var otherCount = 0

    fun flush() {
        val context = AppContextHolder.context
        SharedPrefs.putInt(context, "Setting", "cover_count_album", typeOneCount)
        SharedPrefs.putInt(context, "Setting", "cover_count_artist", typeTwoCount)
        SharedPrefs.putInt(context, "Setting", "cover_count_other", otherCount)
    }
}
