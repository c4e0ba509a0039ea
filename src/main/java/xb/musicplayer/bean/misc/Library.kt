package xb.musicplayer.bean.misc

import android.content.Context
import app.prefs.SharedPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import xb.musicplayer.R

/** A tab of the library, stored as JSON under "library_category": its tag and its place. */
data class Library(val tag: Int, val order: Int) {
    companion object {
        /** The titles of all tabs, by tag, in the main screen's order. */
        @JvmStatic
        fun getAllLibraryString(context: Context): List<String> =
            listOf(R.string.tab_song, R.string.tab_playlist, R.string.tab_mine, R.string.ntsd, R.string.tab_album,
                R.string.tab_artist, R.string.tab_folder, R.string.tab_genre).map { context.getString(it) }

        /** Every tab, in the main screen's order: what "library_category" holds until the user picks. */
        @JvmStatic
        val DEFAULT_VALUE: String = Gson().toJson((0 until 8).map { Library(it, it) })

        /** The tags of the tabs saved under "library_category", in their saved order. */
        @JvmStatic
        fun savedTags(context: Context): List<Int> {
            val json = SharedPrefs.getString(context, "Setting", DEFAULT_VALUE, "library_category")
            val saved: List<Library>? = Gson().fromJson(json, object : TypeToken<List<Library>>() {}.type)
            return saved.orEmpty().sortedBy { it.order }.map { it.tag }
        }
    }
}
