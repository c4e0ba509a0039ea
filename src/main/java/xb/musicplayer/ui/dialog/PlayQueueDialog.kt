/*
 * Shows the current play queue in a bottom dialog that is 354dp tall and as wide as the screen.
 * AsyncPlayQueueSongLoader reads the queue off the main thread through a Loader. onLoadFinished
 * updates the title count, fills the adapter and scrolls to the song now playing. When a
 * "PlayQueue" data change arrives, the loader restarts under the id recorded at creation. The view
 * binding is set in onCreateDialog and cleared in onDestroyView.
 */
package xb.musicplayer.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.playback.EmptyOnError
import com.afollestad.materialdialogs.MaterialDialog
import dimen.DimenUtils
import app.helper.MusicServiceHolder
import app.lyric.LyricsHelper
import app.playback.PlaylistRepository
import app.ui.theme.ThemeUtil
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.DialogPlayqueueBinding
import xb.musicplayer.misc.asynctask.WrappedAsyncTaskLoader
import app.musicplayer.ui.activity.MainActivity
import xb.musicplayer.ui.adapter.PlayQueueAdapter
import xb.musicplayer.ui.dialog.base.BaseMusicDialog

class PlayQueueDialog : BaseMusicDialog(), LoaderManager.LoaderCallbacks<List<Song>?> {
    private val adapter by lazy { PlayQueueAdapter() }
    private var queueLoaderId = 0

    /**
     * Only the "PlayQueue" key matters here. Without permission the list is emptied instead of
     * reloaded.
     */
    override fun onDataChanged(s: String?) {
        if ("PlayQueue" == s) {
            if (hasPermission) {
                loaderManager.restartLoader(queueLoaderId, null, this)
            } else {
                adapter.setData(null)
            }
        }
    }

    override fun onDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = ThemeUtil.createThemedDialog(activity)
        builder.customView(LayoutInflater.from(builder.context).inflate(R.layout.dialog_playqueue, null), false)
        val d = builder.build()
        val dialogBuilder = d
        // customView is the layout inflated just above, so the non-null assertion holds here.
        binding = DialogPlayqueueBinding.bind(dialogBuilder.customView!!)
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.itemAnimator = DefaultItemAnimator()
        adapter.listener = LyricsHelper(18)
        val window = d.window!!
        window.setWindowAnimations(R.style.ThemeAnimation)
        val windowManager = requireActivity().windowManager
        // Reads the display metrics so the window width below is the screen width in pixels.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val lp = window.attributes
        // 354dp is converted to pixels for this context, so the height scales with screen density.
        lp.height = DimenUtils.dpToPx(context, 354f)
        lp.width = outMetrics.widthPixels
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)
        // Each creation takes a new id from the shared counter; a queue change restarts that id.
        queueLoaderId = loaderId++
        loaderManager.initLoader(queueLoaderId, null, this)
        onViewCreated(dialogBuilder.customView!!, savedInstanceState)
        return d
    }

    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<List<Song>?> {
        @Suppress("UNCHECKED_CAST")
        return AsyncPlayQueueSongLoader(requireContext()) as Loader<List<Song>?>
    }

    /**
     * Non-null from onCreateDialog until onDestroyView, and onLoadFinished dereferences it with
     * !!.
     */
    private var binding: DialogPlayqueueBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onLoadFinished(loader: Loader<List<Song>?>, list: List<Song>?) {
        if (list != null) {
            // The title is formatted with the number of songs in the loaded queue.
            binding!!.title.text = getString(R.string.play_queue_size, list.size)
            adapter.setData(list)
            val locationRecyclerView = binding!!.recyclerView
            // A negative current song id means there is nothing to locate, so the list is left at
            // its current scroll.
            if (MusicServiceHolder.getCurrentSong().id < 0) return
            val id = MusicServiceHolder.getCurrentSong().id
            if (id >= 0) {
                // Linear search for the first song whose id matches the current one. If none
                // matches, targetPosition keeps whatever value it held before.
                var i = 0
                val size = list.size
                while (i < size) {
                    if (list[i].id == id) {
                        locationRecyclerView.targetPosition = i
                        break
                    } else {
                        i++
                    }
                }
                // Inside MainActivity the target moves one row further, for example from a match
                // at index 5 to 6.
                if (locationRecyclerView.context is MainActivity) {
                    locationRecyclerView.targetPosition++
                }
                val manager = locationRecyclerView.layoutManager as LinearLayoutManager
                val firstItemPosition = manager.findFirstVisibleItemPosition()
                val lastItemPosition = manager.findLastVisibleItemPosition()
                // Three cases. A target at or above the first visible row is scrolled to directly.
                // A visible target is scrolled by its child's top so it lines up at the top, for
                // example first 3 and target 7 read child 4. A target below the visible rows is
                // scrolled to, and scrollPending is set.
                if (locationRecyclerView.targetPosition <= firstItemPosition) {
                    locationRecyclerView.scrollToPosition(locationRecyclerView.targetPosition)
                } else if (locationRecyclerView.targetPosition <= lastItemPosition) {
                    val top = locationRecyclerView.getChildAt(locationRecyclerView.targetPosition - firstItemPosition)!!.top
                    locationRecyclerView.scrollBy(0, top)
                } else {
                    locationRecyclerView.scrollToPosition(locationRecyclerView.targetPosition)
                    locationRecyclerView.scrollPending = true
                }
                // After the chosen branch, the layout manager is also told to scroll to the target
                // whenever the target is non-negative.
                if (locationRecyclerView.targetPosition >= 0 && locationRecyclerView.layoutManager != null) {
                    locationRecyclerView.layoutManager!!.scrollToPosition(locationRecyclerView.targetPosition)
                }
            }
        }
    }

    override fun onLoaderReset(loader: Loader<List<Song>?>) {
        adapter.setData(null)
    }

    /**
     * loadInBackground blocks on the repository's queue request. On failure, onErrorReturn
     * substitutes whatever EmptyOnError(4) yields.
     */
    class AsyncPlayQueueSongLoader(context: Context?) : WrappedAsyncTaskLoader<List<Song>?>(context) {
        override fun loadInBackground(): List<Song> {
            return PlaylistRepository.HOLDER.getInstance().loadQueueSongs()
                .onErrorReturn(EmptyOnError(4)).blockingGet() as List<Song>
        }
    }

    companion object {
        var loaderId = 0
    }
}
