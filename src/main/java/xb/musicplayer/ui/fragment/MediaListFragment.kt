/*
 * Shows one library list whose kind comes from the "type" argument that of() stores. initAdapter
 * picks the adapter for that type, setupRecyclerView gives it a grid or a plain list plus theme
 * colours, and onCreateLoader asks MediaListLoader for the matching items. Folder rows get their
 * tap and long-press handling through FolderEvents, which goes through actionHandler.
 */
package xb.musicplayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.itemevents.ViewEventListener
import app.musicplayer.ui.activity.WebDavDialogUtils
import app.ui.theme.ThemeColors
import app.musicplayer.util.ColorUtil
import java.lang.ref.WeakReference
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Folder
import xb.musicplayer.databinding.FragmentMediaListBinding
import xb.musicplayer.ui.adapter.AlbumArtistAdapter
import xb.musicplayer.ui.adapter.BaseAdapter
import xb.musicplayer.ui.adapter.FolderAdapter
import xb.musicplayer.ui.adapter.GenreAdapter
import xb.musicplayer.ui.adapter.HeaderAdapter

/**
 * A library tab as the "type" argument says, which is also what its selection holds: 1 albums,
 * 2 artists, 3 folders, 6 genres.
 */
class MediaListFragment : LibraryFragment<Any, BaseAdapter<Any?, *>, FragmentMediaListBinding>() {

    /**
     * requireArguments() throws when the fragment was built without arguments, so instances must
     * come from of(); the bundle is kept when the system recreates the fragment.
     */
    override fun getType(): Int = requireArguments().getInt("type")

    override fun choiceKind(): Int = getType()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMediaListBinding = FragmentMediaListBinding::inflate

    override fun initAdapter() {
        val recyclerView = (binding as FragmentMediaListBinding).recyclerView
        adapter = when (getType()) {
            // Only the folder adapter is given FolderEvents here; types 1 and 2 share
            // AlbumArtistAdapter, which is told the type.
            3 -> FolderAdapter(actionHandler).also { it.onItemClickListener = FolderEvents() }
            6 -> GenreAdapter(R.layout.item_genre_recycle, actionHandler, WeakReference(recyclerView))
            else -> AlbumArtistAdapter(actionHandler, getType())
        }
    }

    override fun setupRecyclerView() {
        val recyclerView = (binding as FragmentMediaListBinding).recyclerView
        // An adapter that is not a HeaderAdapter, or one in another mode, compares as false and
        // gets a one-column LinearLayoutManager.
        val grid = (adapter as? HeaderAdapter<*, *>)?.layoutMode == HeaderAdapter.GRID_LAYOUT
        recyclerView.layoutManager = if (grid) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        val accent = ThemeColors.accentColor()
        recyclerView.setHandleColor(accent)
        recyclerView.setBubbleColor(accent)
        // The bubble text is white on a dark accent and bubble_text_color on a light one, so it
        // stays readable.
        recyclerView.setBubbleTextColor(ColorUtil.getColor(if (ColorUtil.isDarkColor(accent)) R.color.white else R.color.bubble_text_color))
        recyclerView.adapter = adapter
    }

    /**
     * Loader kinds are the type minus one, with genres moved down: 1 gives 0, 2 gives 1, 3 gives
     * 2, and 6 gives 3 rather than 5.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateLoader(): Loader<List<Any?>?> =
        MediaListLoader(requireContext(), if (getType() == 6) 3 else getType() - 1) as Loader<List<Any?>?>

    /** A tap opens the folder's songs, or toggles it while selecting; a long press starts selecting. */
    private inner class FolderEvents : ViewEventListener {
        override fun onItemClick(position: Int, v: View) {
            actionHandler.enterSelection(position, requireAdapter().items[position])
        }

        override fun onItemLongClick(position: Int, v: View) {
            val folder = requireAdapter().items[position] as Folder
            if (!actionHandler.handleSelection(folder, position)) {
                WebDavDialogUtils.startChildHolderActivity(context, 3, folder.path, folder.name, null)
            }
        }
    }

    companion object {
        fun of(type: Int) = MediaListFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
