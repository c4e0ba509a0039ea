package app.musicplayer.ui.activity

import android.content.Loader
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ActivityChildHolderBinding
import xb.musicplayer.ui.adapter.ChildHolderAdapter

/**
 * The songs of one album (type 1), artist (2), folder (3), playlist (4) or genre (6): extras
 * "key" (the id or path), "type" and "title".
 */
class ChildHolderActivity : LibraryActivity<Song, ChildHolderAdapter>() {
    var holderId = ""
    var holderType = 0
    val binding: ActivityChildHolderBinding by lazy { ChildHolderInitializer(this, 0).invoke() as ActivityChildHolderBinding }

    override fun onCreate(savedInstanceState: Bundle?) {
        holderId = intent.getStringExtra("key") ?: ""
        holderType = intent.getIntExtra("type", 0)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        adapter = ChildHolderAdapter(actionMode, binding.recyclerView).also {
            actionMode.adapter = it
            it.onItemClickListener = ActivityCallbacks(this, 0)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        setupToolbar(intent.getStringExtra("title"))
    }

    override fun loaderId(): Int = 7

    override fun createLoader(): Loader<*> = ChildHolderSongLoader(this)

    override fun getMenuLayoutId(): Int = R.menu.menu_child_holder

    override fun saveSortOrder(order: String) {
        com.bumptech.glide.d.m(this, "Setting", "child_genre_song_sort_order", order)
        onMediaStoreChanged()
    }
}
