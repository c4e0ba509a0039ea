/*
 * Shows a bottom-anchored, full-width dialog that lists playlists so the songs passed in the
 * "list" argument can be added to one. The playlists load through a Loader built on
 * PlayListFragment.AsyncPlayListLoader. onLoadFinished gives the results to the adapter.
 * onLoaderReset and onDestroy clear the adapter. A tap on a row goes to PlayListItemListener, and
 * the new-playlist button goes to OnClickHandler.
 */
package xb.musicplayer.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import app.player.listener.OnClickHandler
import app.ui.theme.ThemeUtil
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlaylistWithCount
import xb.musicplayer.ui.adapter.AddToPlayListAdapter
import xb.musicplayer.ui.dialog.base.BaseMusicDialog
import xb.musicplayer.ui.fragment.PlayListFragment
import app.musicplayer.util.ToastUtils

class AddtoPlayListDialog : BaseMusicDialog(), LoaderManager.LoaderCallbacks<List<PlaylistWithCount>?> {
    val adapter by lazy { AddToPlayListAdapter() }
    var songs: List<Song>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @SuppressLint("InflateParams") val addToPlayListView =
            requireActivity().layoutInflater.inflate(R.layout.dialog_add_to_playlist, null)
        val builder = ThemeUtil.createThemedDialog(activity)
        builder.customView(addToPlayListView, false)
        val md = builder.build()
        // The argument is read as a Serializable and cast unchecked to a song list. When it is
        // absent, the user sees a toast and dismiss is requested, but the rest of the setup still
        // runs and the dialog is still returned.
        songs = arguments?.getSerializable("list") as List<Song>?
        if (songs == null) {
            ToastUtils.showToast(context, R.string.group_list_is_empty)
            dismiss()
        }
        adapter.listener = PlayListItemListener(this)
        val recyclerView: RecyclerView = addToPlayListView.findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(context)

        // loaderId is a companion counter shared by every instance. Each dialog creation therefore
        // starts a loader under a fresh id, for example 0, then 1 the next time, instead of
        // reattaching to an earlier one.
        loaderManager.initLoader(loaderId++, null, this)
        addToPlayListView.findViewById<View>(R.id.new_playlist).setOnClickListener(
            OnClickHandler(
                5,
                this
            )
        )
        // The window can be null. When it exists, the dialog is pinned to the bottom with a
        // transparent background, matches the parent width and uses the ThemeAnimation window
        // animation.
        val window = md.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = window.attributes
            wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = wlp
            window.setWindowAnimations(R.style.ThemeAnimation)
        }
        return md
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<List<PlaylistWithCount>?> {
        @Suppress("UNCHECKED_CAST")
        return PlayListFragment.AsyncPlayListLoader(requireContext()) as Loader<List<PlaylistWithCount>?>
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the adapter when the fragment is destroyed, the same way onLoaderReset does.
        adapter.setData(null)
    }

    override fun onLoadFinished(
        loader: Loader<List<PlaylistWithCount>?>,
        list: List<PlaylistWithCount>?
    ) {
        // A null result is ignored, so the adapter keeps whatever data it already had.
        if (list != null) {
            adapter.setData(list)
        }
    }

    override fun onLoaderReset(loader: Loader<List<PlaylistWithCount>?>) {
        adapter.setData(null)
    }

    companion object {
        var loaderId = 0
    }
}
