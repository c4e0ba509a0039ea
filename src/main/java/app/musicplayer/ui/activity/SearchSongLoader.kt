/*
 * Searches songs off the main thread. An empty key or empty allSongs gives an empty list.
 * Otherwise, it matches key as a substring of title, artist or album and keeps only songs also
 * found in allSongs.
 */
package app.musicplayer.ui.activity

import android.text.TextUtils
import loader.BaseLoader
import xb.musicplayer.bean.mp3.Song
import app.musicplayer.util.MediaRepository

class SearchSongLoader(
    activity: SearchActivity,
    val key: String,
    val allSongs: ArrayList<Song>
) : BaseLoader(activity) {

    override fun loadInBackground(): Any {
        //如果key为空或者list为空则返回空数据
        if (TextUtils.isEmpty(key) || allSongs.isEmpty()) {
            return ArrayList<Song>()
        }
        // The key is bound as an argument, not spliced into SQL, but % or _ typed in the key still
        // act as LIKE wildcards, e.g. key "a_c" also matches "abc".
        return MediaRepository.querySongs(
            ("title LIKE ? OR artist LIKE ? OR album LIKE ?"),
            arrayOf<String>("%$key%",
                "%$key%",
                "%$key%"
            )
        ).filter { it in ArrayList(allSongs) }
    }
}
