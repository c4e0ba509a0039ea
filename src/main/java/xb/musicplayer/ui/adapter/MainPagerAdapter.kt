package xb.musicplayer.ui.adapter

import core.AppContextHolder
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.musicplayer.ui.activity.RemoteFragment
import xb.musicplayer.bean.misc.Library
import xb.musicplayer.ui.fragment.MediaListFragment
import xb.musicplayer.ui.fragment.PlayListFragment
import xb.musicplayer.ui.fragment.MineFragment
import xb.musicplayer.ui.fragment.SongFragment

/**
 * The main screen's tabs, those saved as library tabs in their saved order. The tags: 0 songs,
 * 1 playlists, 2 mine, 3 the cloud (WebDAV), 4 albums, 5 artists, 6 folders, 7 genres.
 */
class MainPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val context get() = AppContextHolder.getContext()
    var tags: List<Int> = Library.savedTags(context)
        private set

    /** Takes the saved tabs again; true when they changed. */
    fun reload(): Boolean {
        val saved = Library.savedTags(context)
        if (saved == tags) return false
        tags = saved
        notifyDataSetChanged()
        return true
    }

    /** Each page made so far, by its tag; a page the pager set aside (detached) stays here. */
    val pages = HashMap<Int, Fragment>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { pages[tags[position]] = it as Fragment }

    override fun getCount() = tags.size

    override fun getItemId(position: Int): Long = tags[position].toLong()

    override fun getItemPosition(page: Any): Int = POSITION_NONE

    override fun getItem(position: Int): Fragment = when (tags[position]) {
        0 -> SongFragment()
        1 -> PlayListFragment()
        2 -> MineFragment()
        3 -> RemoteFragment()
        4 -> MediaListFragment.of(1)
        5 -> MediaListFragment.of(2)
        6 -> MediaListFragment.of(3)
        else -> MediaListFragment.of(6)
    }
}
