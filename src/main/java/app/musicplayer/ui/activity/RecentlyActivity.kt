/*
 * Shows the recently added song list. The binding and a message handler come lazily from
 * RecentlyLazyProvider. onCreate wires a SongAdapter to the RecyclerView and the action mode, a
 * MediaLoader feeds data through LibraryActivity's loader callbacks, and onLoadFinished switches
 * between the list and the empty view. Messages 100 and 101 redraw the adapter, and onDestroy
 * clears the handler's queue.
 */
package app.musicplayer.ui.activity

import android.content.Loader
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.messaging.AnnotatedMessageHandler
import app.messaging.HandleMessage
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ActivityRecentlyBinding
import xb.musicplayer.ui.adapter.SongAdapter

class RecentlyActivity : LibraryActivity<Song, SongAdapter>() {
    companion object {
        const val defaultLoaderId = 0
    }
    val pageSize = 6
    /**
     * Both lazies use the same provider class: kind 0 yields the binding and kind 1 the handler,
     * which the binding getter and onDestroy cast to their types.
     */
    val bindingLazy = lazy(RecentlyLazyProvider(this, 0))
    val handler = lazy(RecentlyLazyProvider(this, 1))

    val binding: ActivityRecentlyBinding
        get() = bindingLazy.value as ActivityRecentlyBinding

    /**
     * Returns pageSize, which is 6, rather than defaultLoaderId.
     */
    override fun loaderId(): Int {
        return pageSize
    }

    override fun createLoader(): Loader<*> {
        return MediaLoader(this, 0)
    }

    override fun onLoadFinished(loader: Loader<List<Song>?>, data: List<Song>?) {
        super.onLoadFinished(loader, data)
        //为null或列表为空时显示emptyView
        if (data != null) {
            // Exactly one of the two views is visible: three songs show the list, and zero songs
            // show the empty view.
            binding.recyclerView.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
            binding.emptyView.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    @HandleMessage
    fun handleMessage(msg: Message) {
        //收到100或101消息时刷新列表
        if (msg.what == 100 || msg.what == 101) {
            // This rebinds rows from the adapter's current data without reloading anything; while
            // the adapter is still null nothing happens.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access to binding here creates the layout through the lazy provider.
        setContentView(binding.root)
        //设置RecycleView adapter、actionMode、Callback
        adapter = SongAdapter(actionMode, binding.recyclerView).also {
            actionMode.adapter = it
            // Item clicks go to ActivityCallbacks with kind 4.
            it.onItemClickListener = ActivityCallbacks(this, 4)
        }
        //设置RecycleView LayoutManager
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        //设置RecycleView Animator
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        //设置RecycleView Adapter
        binding.recyclerView.adapter = adapter
        setupToolbar(getString(R.string.recently_add))
    }

    override fun onDestroy() {
        // Reading handler.value creates the handler if it was never used. Passing null removes
        // every pending callback and message, so none runs after destruction.
        super.onDestroy()
        (handler.value as AnnotatedMessageHandler).removeCallbacksAndMessages(null)
    }
}
