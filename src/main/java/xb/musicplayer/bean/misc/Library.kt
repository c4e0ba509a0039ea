package xb.musicplayer.bean.misc

import android.content.Context
import xb.musicplayer.R

/** A tab of the library, stored as JSON under "library_category": its tag and its place. */
data class Library(val tag: Int, val order: Int) {
    companion object {
        /** The titles of all tabs, by tag. */
        @JvmStatic
        fun getAllLibraryString(context: Context): List<String> =
            listOf(R.string.tab_song, R.string.tab_playlist, R.string.tab_mine).map { context.getString(it) }
    }
}
