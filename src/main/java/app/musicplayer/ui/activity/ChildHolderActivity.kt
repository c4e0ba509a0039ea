/*
 * Lists the songs of one library entry chosen by the launching intent, loading them through loader
 * 7 into a ChildHolderAdapter. The id and type from the extras decide the selection mode, which
 * menu items show, which LibraryModel the menu actions work on and where the sort order is saved.
 * Playlists get their own selection mode, adapter source, extra menu entries and a reload on
 * playlist change. A picked image becomes the entry's custom cover, and the last open MainActivity
 * is then told through DelayedUiTask.
 */
package app.musicplayer.ui.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem

import android.content.Loader
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.prefs.SharedPrefs
import choice.MultiChoice
import com.alledex.base.common.BaseApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.ActivityNavigator
import xb.musicplayer.bean.misc.CustomCover
import xb.musicplayer.ui.fragment.BottomActionBarFragment
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Album
import xb.musicplayer.bean.mp3.Artist
import xb.musicplayer.bean.mp3.Folder
import xb.musicplayer.bean.mp3.Genre
import xb.musicplayer.bean.mp3.LibraryModel
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.misc.menu.LibraryListener
import xb.musicplayer.databinding.ActivityChildHolderBinding
import xb.musicplayer.ui.adapter.ChildHolderAdapter

/**
 * The songs of one album (type 1), artist (2), folder (3), playlist (4) or genre (6): extras
 * "key" (the id or path), "type" and "title".
 */
class ChildHolderActivity : LibraryActivity<Song, ChildHolderAdapter>() {
    /**
     * The "key" extra, or empty; types 1, 2, 4 and 6 turn it into a Long, so for them it must hold
     * digits or toLong throws.
     */
    var holderId = ""
    var holderType = 0
    val binding: ActivityChildHolderBinding by lazy { ChildHolderInitializer(this, 0).invoke() as ActivityChildHolderBinding }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so any overridden method that the base setup calls already
        // sees this entry's id and type.
        holderId = intent.getStringExtra("key") ?: ""
        holderType = intent.getIntExtra("type", 0)
        super.onCreate(savedInstanceState)
        // A playlist's selection acts on that playlist only (MultiChoice kind 5).
        if (holderType == 4) actionMode = MultiChoice(this, 5).also { it.playlistId = holderId.toLong() }
        setContentView(binding.root)
        // Built after the playlist selection mode may have replaced actionMode, so the adapter and
        // the mode point at each other.
        adapter = ChildHolderAdapter(actionMode, binding.recyclerView).also {
            actionMode.adapter = it
            it.onItemClickListener = ActivityCallbacks(this, 0)
            if (holderType == 4) it.source = intent.getStringExtra("title") ?: ""
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        setupToolbar(intent.getStringExtra("title"))
        // The now-playing bar, as on the main screen.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.bottom_bar_container, BottomActionBarFragment(), "BottomActionBarFragment").commit()
    }

    /** A playlist's screen follows the changes of its playlist. */
    override fun onPlaylistChange(name: String) {
        super.onPlaylistChange(name)
        if (holderType == 4) onMediaStoreChanged()
    }

    /** The image picked for this entry's cover (album_cover) becomes its cover. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        // The cover to change comes from the launching intent, not the result; without a "cover"
        // extra the picked image is dropped.
        val cover = intent.getSerializableExtra("cover") as CustomCover?
        if (requestCode != ActivityNavigator.REQUEST_IMAGE || resultCode != RESULT_OK || picked == null || cover == null) return
        launch {
            withContext(Dispatchers.IO) { CustomCover.save(this@ChildHolderActivity, cover, picked) }
            // The newest MainActivity in the app's activity stack, if any, gets the changed cover
            // only after the save has finished.
            val main = (application as BaseApp).activityStack.filterIsInstance<MainActivity>().lastOrNull()
            if (main != null) DelayedUiTask(1, cover, main).run()
        }
    }

    override fun loaderId(): Int = 7

    override fun createLoader(): Loader<*> = ChildHolderSongLoader(this)

    override fun getMenuLayoutId(): Int = R.menu.menu_child_holder

    /** A playlist also offers its own order, which opens the custom sort, and adding songs. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // findItem is used without a null check, so menu_child_holder must define every one of
        // these ids.
        menu.findItem(R.id.action_sort_custom).isVisible = holderType == 4
        menu.findItem(R.id.action_add_songs).isVisible = holderType == 4
        menu.findItem(R.id.rename_playlist).isVisible = holderType == 4
        menu.findItem(R.id.remove_song_playlist).isVisible = holderType == 4
        menu.findItem(R.id.album_cover).isVisible = holderType in intArrayOf(1, 2, 4)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add_songs) {
            startActivity(Intent(this, SongChooseActivity::class.java)
                .putExtra("playlist_id", holderId.toLong()).putExtra("playlist_name", intent.getStringExtra("title")))
            return true
        }
        // These actions work on the whole entry, built by libraryModel from the holder type and
        // title.
        if (item.itemId in intArrayOf(R.id.whole_play, R.id.add_playing_queue, R.id.add_to_playlist, R.id.rename_playlist, R.id.remove_song_playlist, R.id.album_cover)) {
            val title = intent.getStringExtra("title") ?: ""
            LibraryListener(this, libraryModel(title), holderType, title).run(item)
            return true
        }
        if (item.itemId == R.id.action_sort_custom) {
            // The songs go as an ArrayList so the extra is Serializable.
            startActivity(Intent(this, CustomSortActivity::class.java)
                .putExtra("list", ArrayList(adapter?.items ?: emptyList<Song>()))
                .putExtra("playlist", intent.getSerializableExtra("model")))
        }
        return super.onOptionsItemSelected(item)
    }

    /** This screen's entry, as the library lists hold it. */
    private fun libraryModel(title: String): LibraryModel = when (holderType) {
        // Counts and other fields the screen doesn't know are filled with zeros and empty strings.
        1 -> Album(holderId.toLong(), title, 0, "", 0)
        2 -> Artist(holderId.toLong(), title, 0, 0)
        // A folder is keyed by its path, so holderId is used as it stands.
        3 -> Folder(title, 0, holderId)
        6 -> Genre(holderId.toLong(), title, 0)
        else -> intent.getSerializableExtra("model") as LibraryModel
    }

    override fun saveSortOrder(order: String) {
        // Any type other than a playlist writes the genre key; the reload then sorts with the new
        // order.
        val key = if (holderType == 4) "child_playlist_song_sort_order" else "child_genre_song_sort_order"
        SharedPrefs.putString(this, "Setting", key, order)
        onMediaStoreChanged()
    }
}
