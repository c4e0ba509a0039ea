/*
 * Shows the saved playlists in a RecyclerView, as a list or a grid depending on a stored setting,
 * and reloads them when a "PlayList" data change arrives. The nested loader reads the stored sort
 * order and turns it into an ORDER BY clause. It then runs the query through PlaylistRepository on
 * the loader's background thread and can sort the rows again in memory. The adapter callback and
 * the banner ad each get their own PlayListCallbacks bound to this fragment.
 */
package xb.musicplayer.ui.fragment

import ads.AdLoader
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.playback.EmptyOnError
import app.prefs.SharedPrefs
import core.AppContextHolder
import app.common.CommonUtils
import io.reactivex.Single
import java.lang.ref.WeakReference
import app.playback.PlaylistNameCallable
import app.playback.PlaylistRepository
import xb.musicplayer.R
import xb.musicplayer.databinding.FragmentPlaylistBinding
import xb.musicplayer.db.room.model.PlayList
import xb.musicplayer.misc.asynctask.WrappedAsyncTaskLoader
import xb.musicplayer.ui.adapter.PlayListAdapter
import app.musicplayer.util.SortComparator

class PlayListFragment : LibraryFragment<PlayList, PlayListAdapter, FragmentPlaylistBinding>() {

    @JvmField
    var lastUpdate = 0L
    @JvmField
    val type = 4

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlaylistBinding = FragmentPlaylistBinding::inflate

    override fun getType(): Int = type

    /**
     * Only the "PlayList" key triggers a reload, and every other key is ignored.
     */
    override fun onDataChanged(params: String) {
        when (params) {
            "PlayList" -> {
                reloadData()
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun initAdapter() {
        // The RecyclerView is handed over inside a WeakReference, so the adapter does not keep the
        // view alive by itself.
        adapter = PlayListAdapter(R.layout.item_play_list, getAdapterHelper(), WeakReference((binding as FragmentPlaylistBinding).recyclerView))
        (requireAdapter() as PlayListAdapter).callback = PlayListCallbacks(this)
    }

    override fun setupRecyclerView() {
        // A stored mode of 1 gives a single-column list. Any other value, including the default 2,
        // gives a grid with getSpanCount() columns.
        val mode = SharedPrefs.getInt(requireContext(), "Setting", "mode_for_playlist", 2)
        (binding as FragmentPlaylistBinding).recyclerView.itemAnimator = DefaultItemAnimator()
        (binding as FragmentPlaylistBinding).recyclerView.layoutManager = if (mode == 1)LinearLayoutManager(requireContext()) else GridLayoutManager(activity, getSpanCount())
        (binding as FragmentPlaylistBinding).recyclerView.adapter = requireAdapter()
        (binding as FragmentPlaylistBinding).recyclerView.setHasFixedSize(true)

        // A banner ad is requested every time the RecyclerView is set up.
        loadBannerAd()
    }

    class AsyncPlayListLoader(context: Context) : WrappedAsyncTaskLoader<Any?>(context) {

        override fun loadInBackground(): Any? {
            // Only the two playlist_name forms are rewritten, and any other stored value reaches
            // the query unchanged.
            var sortOrder = SharedPrefs.getString(
                AppContextHolder.context,
                "Setting",
                "date",
                "playlist_sort_order"
            )
            // The stored sort keys use a prefix that the PlayList table columns don't have
            when (sortOrder) {
                "playlist_name" -> {
                    sortOrder = "name"
                }
            }
            when (sortOrder) {
                "playlist_name DESC" -> {
                    sortOrder = "name DESC"
                }
            }
            // The sort order is joined straight into the SQL, e.g. a stored "playlist_name DESC"
            // yields SELECT * FROM PlayList ORDER BY name DESC.
            val source:String = "SELECT * FROM PlayList ORDER BY " + sortOrder
            val forceSort = SharedPrefs.getBoolean(
                AppContextHolder.context,
                "Setting",
                "force_sort",
                false
            )
            val repository = PlaylistRepository.getInstance()
            // blockingGet waits on this background thread. If the query throws, onErrorReturn
            // substitutes the EmptyOnError(0) value, so blockingGet does not throw.
            val single = Single.fromCallable(PlaylistNameCallable(repository, source, 1))
                .onErrorReturn(EmptyOnError(0))
            val items = single.blockingGet() as List<PlayList>
            // With force_sort on, the rows already ordered by SQL are sorted again in memory by
            // SortComparator, using the same rewritten sort order.
            return if (forceSort){
                items.sortedWith(SortComparator(sortOrder, 3))
            }else {
                items
            }
        }
    }


    /**
     * The loader is typed Any?, so this cast is unchecked and relies on loadInBackground returning
     * a list of PlayList.
     */
    override fun onCreateLoader(): Loader<List<PlayList?>?> {
        @Suppress("UNCHECKED_CAST")
        return AsyncPlayListLoader(
            requireContext()
        ) as Loader<List<PlayList?>?>
    }

    fun loadBannerAd() {
        // The requested width is the screen width in dp minus 30. SongFragment requests the same
        // slot id, "50100".
        AdLoader.load(admanager.AppAdManager.instance,
            activity, "50100"
            ,PlayListCallbacks( this), CommonUtils.getScreenWidthDp(context) -30
        )
    }
}
