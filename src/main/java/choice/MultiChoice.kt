package choice

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.DialogHelper
import app.playback.PlaylistRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import music.scanning.BackgroundTask
import music.scanning.CheckedChangeHandler
import music.scanning.ClickHandler
import music.scanning.ConfirmHandler
import xb.musicplayer.R
import xb.musicplayer.databinding.MultiChoiceBarBinding
import java.lang.ref.WeakReference

/**
 * Multi-selection of a list's items, with a bar at the bottom of the screen while it lasts (close,
 * add to a playlist, delete). kind tells what the items are: 0 songs, 1 albums, 2 artists,
 * 3 folders, 4 playlists, 5 songs of the playlist playlistId, 6 genres.
 */
class MultiChoice(activity: Activity, val kind: Int) {
    val activityRef = WeakReference(activity)
    val disposables = CompositeDisposable()
    val repository: PlaylistRepository get() = PlaylistRepository.getInstance()
    var adapter: RecyclerView.Adapter<*>? = null
    var isActive = false

    /** Selected items by their list position. */
    private val selected = LinkedHashMap<Int, Any?>()
    /** The selected items, in the order they were picked. */
    val items: Collection<Any?> get() = selected.values
    var playlists: List<Any> = emptyList()
    var playlistId = -1L
    private var bar: MultiChoiceBarBinding? = null

    fun isSelected(position: Int): Boolean = selected.containsKey(position)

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
        if (selected.remove(position) == null) selected[position] = item
        if (selected.isEmpty()) isActive = false
        refresh()
    }

    fun close() {
        isActive = false
        selected.clear()
        refresh()
    }

    fun refresh() {
        adapter?.notifyDataSetChanged()
        showBar()
    }

    /** The bar follows the selection: shown with its count while selecting, gone after. */
    private fun showBar() {
        val activity = activityRef.get() ?: return
        if (!isActive) {
            bar?.root?.let { (it.parent as? FrameLayout)?.removeView(it) }
            bar = null
            return
        }
        val shown = bar ?: MultiChoiceBarBinding.inflate(activity.layoutInflater).also { binding ->
            binding.choiceClose.setOnClickListener(ClickHandler(this, 3))
            binding.choiceRefresh.setOnClickListener(ClickHandler(this, 0))
            binding.choiceShare.setOnClickListener(ClickHandler(this, 2))
            binding.choiceAdd.setOnClickListener(ClickHandler(this, 1))
            binding.choiceDelete.setOnClickListener { confirmDelete(activity) }
            activity.findViewById<FrameLayout>(android.R.id.content).addView(binding.root,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            bar = binding
        }
        shown.choiceCount.text = selected.size.toString()
    }

    /** Asks before deleting the selection, and whether the files go too. */
    private fun confirmDelete(activity: Activity) {
        // Deleting a selection of playlists deletes those playlists.
        if (kind == 4) playlists = items.filterNotNull()
        val deleteFiles = arrayOf(false)
        val progress = DialogHelper.progressBuilder(activity, activity.getString(R.string.please_wait)).build()
        DialogHelper.init(activity)
            .content(R.string.delete_selected)
            .checkBoxPromptRes(R.string.delete_source, false, CheckedChangeHandler(0, deleteFiles))
            .positiveText(R.string.confirm)
            .negativeText(R.string.cancel)
            .onPositive(ConfirmHandler(this, deleteFiles, progress, activity))
            .show()
    }

    /** The song ids of the selection, which every selection action starts from. */
    fun loadPlaylists(): Single<Any> = Single.fromCallable(BackgroundTask(1, this))

    companion object {
        @JvmStatic
        fun reset(owner: MultiChoice) = owner.close()
    }
}
