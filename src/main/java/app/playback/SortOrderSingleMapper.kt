/*
 * Turns a PlayList into a Single that loads its songs in the sort order stored in shared
 * preferences, or in custom order when asked.
 */
package app.playback

import android.content.Context
import app.prefs.SharedPrefs
import io.reactivex.Single
import xb.musicplayer.db.room.model.PlayList

class SortOrderSingleMapper(
    private val context: Context,
    private val customSort: Boolean,
    private val owner: PlaylistRepository
) : (Any?) -> Any? {
    override fun invoke(playlist2: Any?): Any? {
        var sortOrder = SharedPrefs.getString(
            context,
            "Setting", "title_key",
            "child_playlist_song_sort_order"
        )
        // Either the constructor flag or a stored value of "custom" forces "CUSTOMSORT"; any other
        // stored value is passed on unchanged.
        if (customSort || sortOrder == "custom") {
            sortOrder = "CUSTOMSORT"
        }
        // Loading is deferred until subscription, while the audio ids are copied right away; a
        // null stored order with no custom override makes sortOrder!! throw.
        return Single.fromCallable(
            SongsByIdsLoader(
                (playlist2 as PlayList).getAudioIds().toList(),
                sortOrder!!,
                owner
            )
        )
    }
}
