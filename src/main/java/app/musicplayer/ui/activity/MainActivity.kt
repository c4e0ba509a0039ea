package app.musicplayer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.itemevents.ViewEventListener
import xb.musicplayer.ui.adapter.DrawerAdapter
import xb.musicplayer.ui.dialog.TimerDialog
import android.os.Message
import android.provider.MediaStore
import app.messaging.AnnotatedMessageHandler
import app.messaging.HandleMessage
import xb.musicplayer.ui.adapter.MainPagerAdapter
import xb.musicplayer.ui.fragment.BottomActionBarFragment
import xb.musicplayer.ui.fragment.LibraryFragment
import com.google.android.material.snackbar.Snackbar
import xb.musicplayer.databinding.ActivityMainBinding
import xb.musicplayer.ui.activity.base.BaseMusicActivity

/** The screen after the splash: the songs, playlists, mine, cloud, albums, artists, folders and genres tabs, and the drawer. */
class MainActivity : BaseMusicActivity() {
    lateinit var binding: ActivityMainBinding
    @JvmField
    var permissionSnackbar: Snackbar? = null
    lateinit var handler: AnnotatedMessageHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handler = MainActivityTask(this, 3).invoke() as AnnotatedMessageHandler
        binding.viewPager.adapter = MainActivityTask(this, 2).invoke() as MainPagerAdapter
        binding.viewPager.offscreenPageLimit = 3
        binding.tabSong.setOnClickListener(MainMenuClickListener(this, 2))
        binding.tabPlaylist.setOnClickListener(MainMenuClickListener(this, 0))
        binding.tabMine.setOnClickListener(MainMenuClickListener(this, 1))
        binding.tabCloud.setOnClickListener { switchTab(3, true) }
        binding.tabAlbum.setOnClickListener { switchTab(4, true) }
        binding.tabArtist.setOnClickListener { switchTab(5, true) }
        binding.tabFolder.setOnClickListener { switchTab(6, true) }
        binding.tabGenre.setOnClickListener { switchTab(7, true) }
        val drawer = DrawerAdapter()
        drawer.onItemClickListener = object : ViewEventListener {
            override fun onItemClick(position: Int, v: View) {}
            override fun onItemLongClick(position: Int, v: View) = openDrawerItem(position)
        }
        binding.drawerList.layoutManager = LinearLayoutManager(this)
        binding.drawerList.adapter = drawer
        binding.drawerButton.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(binding.bottomBarContainer.id, BottomActionBarFragment(), "BottomActionBarFragment").commit()
        MainActivityTask(this, 0).invoke()
    }

    /** Message 100 reloads the lists. */
    @HandleMessage
    fun handleMessage(msg: Message) {
        if (msg.what == 100) refreshLibrary()
    }

    /** The drawer's rows: play history, recently added, the sleep timer, settings. */
    fun openDrawerItem(position: Int) {
        binding.drawerLayout.closeDrawers()
        when (position) {
            0 -> startActivity(Intent(this, HistoryActivity::class.java))
            1 -> startActivity(Intent(this, RecentlyActivity::class.java))
            2 -> TimerDialog().show(supportFragmentManager, "TimerDialog")
            else -> startActivity(Intent(this, SettingActivity::class.java))
        }
    }

    /** Shows the tab of this tag (see MainPagerAdapter), when it is one of the saved tabs. */
    fun switchTab(index: Int, smooth: Boolean) {
        val position = pager().tags.indexOf(index)
        if (position >= 0) binding.viewPager.setCurrentItem(position, smooth)
    }

    private fun pager() = binding.viewPager.adapter as MainPagerAdapter

    /** The tabs shown, and those the pager set aside, which take a change when they show again. */
    override fun libraryLists(): List<LibraryFragment<*, *, *>> =
        (super.libraryLists() + pager().pages.values.filterIsInstance<LibraryFragment<*, *, *>>()).distinct()

    /** The tab bar shows the saved tabs; back from the settings, a changed choice rebuilds the pages. */
    override fun onResume() {
        super.onResume()
        pager().reload()
        val buttons = listOf(binding.tabSong, binding.tabPlaylist, binding.tabMine, binding.tabCloud,
            binding.tabAlbum, binding.tabArtist, binding.tabFolder, binding.tabGenre)
        buttons.forEachIndexed { tag, button -> button.visibility = if (tag in pager().tags) View.VISIBLE else View.GONE }
    }

    fun handleAction(action: () -> Any) {
        action()
    }

    /** Work held back until the start-up ad check is over: the tabs load their lists and the interstitial is asked for. */
    fun runDeferredTask() {
        refreshLibrary()
        val ads = admanager.AppAdManager.instance
        if (ads.isAdEnabled("30100")) ads.adManager?.loadInsertAd(this, app.util.device.DeviceUtils.getInstance())
    }

    /** Tells the lists to reload from the media store. */
    fun refreshLibrary() = contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
}
