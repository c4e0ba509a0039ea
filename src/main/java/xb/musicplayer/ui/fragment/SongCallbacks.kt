/*
 * Connects a SongFragment's list item events, ad events and folder-chooser result back to that
 * fragment. Ad views go into the binding's container, shown when an ad arrives and hidden and
 * emptied when it closes. A LayoutChangeListener with kind 6 watches the ad view's layout passes.
 * Item events act only while the fragment is user-visible. A tap enters selection mode, and a long
 * press first asks the actionHandler and then either refreshes the bottom bar or starts playback.
 * A chosen folder is passed to a FolderImporter built on the hosting MainActivity.
 */
package xb.musicplayer.ui.fragment

import android.view.View

import app.helper.MusicServiceHolder

import java.io.File

import ads.AdCallback
import music.scanning.FolderChooserListener
import music.scanning.ScanFolderChooser
import app.itemevents.ViewEventListener
import ads.mediation.FolderImporter
import viewtree.LayoutChangeListener

import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.FragmentSongBinding
import app.musicplayer.ui.activity.MainActivity
import xb.musicplayer.ui.adapter.SongAdapter
import app.musicplayer.util.PlayerIntents

class SongCallbacks(
    private val fragment: SongFragment
) : ViewEventListener, AdCallback, FolderChooserListener {

    override fun onFolderChosen(chooser: ScanFolderChooser, folder: File) {
        // The fragment's context must be a MainActivity, or the cast throws.
        val activity = (fragment.context) as MainActivity
        val importer = FolderImporter(activity)
        importer.importFolder(folder)
    }

    override fun onAdFailed(code: Int, msg: String) {
    }

    override fun showAdView(view: View?) {
        if (view != null) {
            val binding = fragment.binding as FragmentSongBinding
            binding.container.visibility = View.VISIBLE
            // The container is cleared before adding, so it holds at most one ad view.
            binding.container.removeAllViews()
            binding.container.addView(view)
            view.viewTreeObserver.addOnGlobalLayoutListener(LayoutChangeListener(view, 6, fragment))
        }
    }

    override fun onAdLoaded() {
    }

    override fun onItemClick(position: Int, view: View) {
        if (fragment.userVisibleHint) {
            fragment.actionHandler.enterSelection(position, (fragment.adapter as SongAdapter).list[position])
        }
    }

    override fun onItemLongClick(position: Int, view: View) {
        // Every adapter entry is expected to be a Song; another type throws here.
        val song = (fragment.adapter as SongAdapter).list[position] as Song
        if (fragment.userVisibleHint) {
            val handled = fragment.actionHandler.handleSelection(song, position)
            if (!handled) {
                // If the pressed song is already playing, the bottom bar is refreshed instead of
                // restarting playback.
                if (MusicServiceHolder.isPlaying() && song == MusicServiceHolder.getCurrentSong()) {
                    if (fragment.requireActivity() is MainActivity) {
                        // The bottom bar is found by its tag; if it is not added, the lookup gives
                        // null and nothing is refreshed.
                        val bottomBarFragment = (fragment.requireActivity() as MainActivity).supportFragmentManager
                            .findFragmentByTag("BottomActionBarFragment") as BottomActionBarFragment?
                        bottomBarFragment?.refresh()
                    }
                } else {
                    val list = (fragment.adapter as SongAdapter).list
                    if (list.isEmpty()) {
                        // An empty list returns early without sending anything to the service.
                        return
                    }
                    // The position is the pressed row, so a long press on the third row starts the
                    // full adapter list at index 2.
                    val playIntent = PlayerIntents.createIntent(0, false).putExtra("Position", position)
                    MusicServiceHolder.forwardToService(list, playIntent)
                }
            }
        }
    }

    override fun onAdClose() {
        val binding = fragment.binding as FragmentSongBinding
        binding.container.visibility = View.GONE
        binding.container.removeAllViews()
    }

    override fun onAdShow() {
    }
}
