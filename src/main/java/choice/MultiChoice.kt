package choice

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.playback.PlaylistRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * Multi-selection of a list's items. kind tells what the items are: 0 songs, 1 albums, 2 artists,
 * 3 folders, 4 playlists, 5 songs of the playlist playlistId, 6 genres.
 */
class MultiChoice(activity: Activity, val kind: Int) {
    val activityRef = WeakReference(activity)
    val disposables = CompositeDisposable()
    val repository: PlaylistRepository get() = PlaylistRepository.getInstance()
    var adapter: RecyclerView.Adapter<*>? = null
    var isActive = false

    /** Selected items by their list position. */
    val items = LinkedHashMap<Int, Any?>()
    var playlists: List<Any> = emptyList()
    var playlistId = -1L

    fun isSelected(position: Int): Boolean = items.containsKey(position)

    /** Starts selecting with the item at position; true when the selection took it. */
    fun enterSelection(position: Int, item: Any?): Boolean {
        isActive = true
        toggle(position, item)
        return true
    }

    /** While selecting, a tap toggles the item and is consumed; otherwise false. */
    fun handleSelection(item: Any?, position: Int): Boolean {
        if (!isActive) return false
        toggle(position, item)
        return true
    }

    private fun toggle(position: Int, item: Any?) {
        if (items.remove(position) == null) items[position] = item
        if (items.isEmpty()) isActive = false
        refresh()
    }

    fun close() {
        isActive = false
        items.clear()
        refresh()
    }

    fun refresh() {
        adapter?.notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    fun loadPlaylists(): Single<Any> = repository.loadAllPlaylists() as Single<Any>

    companion object {
        @JvmStatic
        fun reset(owner: MultiChoice) = owner.close()
    }
}
