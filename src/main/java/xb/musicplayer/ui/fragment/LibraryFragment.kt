package xb.musicplayer.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import choice.MultiChoice
import xb.musicplayer.ui.adapter.BaseAdapter
import xb.musicplayer.ui.fragment.base.BaseMusicFragment

/**
 * A tab of the music library: a list loaded in the background, with multi-selection. Each kind
 * of tab has its own type number, loader and adapter.
 */
abstract class LibraryFragment<T, A : RecyclerView.Adapter<*>, B : ViewBinding> : BaseMusicFragment<B>(),
    LoaderManager.LoaderCallbacks<List<T?>?> {
    var adapter: A? = null
    /** The selection holds playlists in the playlists tab (type 4) and songs in the songs tab. */
    val actionHandler: MultiChoice by lazy { MultiChoice(requireActivity(), choiceKind()) }

    /** What the selection holds, as a MultiChoice kind. */
    open fun choiceKind(): Int = if (getType() == 4) 4 else 0

    abstract fun getType(): Int
    abstract fun initAdapter()
    abstract fun setupRecyclerView()
    abstract fun onCreateLoader(): Loader<List<T?>?>

    open fun onDataChanged(params: String) = reloadData()
    open fun updatePlayingItem() {}

    fun getAdapterHelper(): MultiChoice = actionHandler
    fun requireAdapter(): A = adapter ?: throw IllegalStateException("adapter not set")
    fun getSpanCount(): Int = if (resources.configuration.screenWidthDp >= 600) 4 else 2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        actionHandler.adapter = adapter
        setupRecyclerView()
        LoaderManager.getInstance(this).initLoader(getType(), null, this)
    }

    /** A tab the pager set aside (detached) is told of the change, and loads again when it shows. */
    fun reloadData() {
        if (isAdded) LoaderManager.getInstance(this).restartLoader(getType(), null, this)
        else if (isDetached) LoaderManager.getInstance(this).getLoader<List<T?>?>(getType())?.onContentChanged()
    }

    final override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<T?>?> = onCreateLoader()

    @Suppress("UNCHECKED_CAST")
    override fun onLoadFinished(loader: Loader<List<T?>?>, data: List<T?>?) {
        (adapter as? BaseAdapter<T?, *>)?.setData(data)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onLoaderReset(loader: Loader<List<T?>?>) {
        (adapter as? BaseAdapter<T?, *>)?.setData(null)
    }
}
