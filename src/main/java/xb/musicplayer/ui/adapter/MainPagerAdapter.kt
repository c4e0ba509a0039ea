package xb.musicplayer.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.musicplayer.ui.activity.RemoteFragment
import xb.musicplayer.ui.fragment.MediaListFragment
import xb.musicplayer.ui.fragment.PlayListFragment
import xb.musicplayer.ui.fragment.MineFragment
import xb.musicplayer.ui.fragment.SongFragment

/** The main screen's tabs: songs, playlists, mine, the cloud (WebDAV), albums, artists, folders and genres. */
class MainPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 8

    override fun getItem(position: Int): Fragment = when (position) {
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
