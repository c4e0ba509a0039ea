/*
 * Connects a PlayListFragment's list item events and ad events back to that fragment. An incoming
 * ad view is shown in the binding's container, and closing the ad hides and empties it. A
 * LayoutChangeListener with kind 5 watches the ad view's layout passes. Item events act only while
 * the fragment is user-visible, and a long press goes through the fragment's actionHandler before
 * falling back to opening the playlist.
 */
package xb.musicplayer.ui.fragment

import android.text.TextUtils
import android.view.View

import ads.AdCallback
import app.itemevents.ViewEventListener
import viewtree.LayoutChangeListener

import xb.musicplayer.R
import app.musicplayer.ui.activity.WebDavDialogUtils
import app.musicplayer.util.ToastUtils

import xb.musicplayer.databinding.FragmentPlaylistBinding
import xb.musicplayer.db.room.model.PlayList
import xb.musicplayer.ui.adapter.PlayListAdapter

class PlayListCallbacks(
    private val fragment: PlayListFragment
) : ViewEventListener, AdCallback {

    /**
     * The failed, loaded and shown ad events need no handling here and are left empty.
     */
    override fun onAdFailed(code: Int, msg: String) {
    }

    override fun showAdView(view: View?) {
        if (view != null) {
            val binding = fragment.binding as FragmentPlaylistBinding
            binding.container.visibility = View.VISIBLE
            // The container is cleared before adding, so it holds at most one ad view.
            binding.container.removeAllViews()
            binding.container.addView(view)
            view.viewTreeObserver.addOnGlobalLayoutListener(LayoutChangeListener(view, 5, fragment))
        }
    }

    override fun onAdLoaded() {
    }

    /** A long press starts selecting playlists (kind 4), as the other lists do. */
    override fun onItemClick(position: Int, view: View) {
        // A tap on a visible fragment enters selection mode with the tapped item.
        if (fragment.userVisibleHint) {
            fragment.actionHandler.enterSelection(position, (fragment.adapter as PlayListAdapter).list[position])
        }
    }

    override fun onItemLongClick(position: Int, view: View) {
        // Every adapter entry is expected to be a PlayList; another type throws here.
        val playList = (fragment.adapter as PlayListAdapter).list[position] as PlayList
        // A playlist with an empty name is ignored.
        if (!TextUtils.isEmpty(playList.name) && fragment.userVisibleHint) {
            // A true result means selection mode used the press, so the playlist is not opened.
            val handled = fragment.actionHandler.handleSelection(playList, position)
            if (!handled) {
                if (playList.audioIds.isEmpty()) {
                    ToastUtils.showToastText(fragment.requireContext(), fragment.stringOf(R.string.list_is_empty))
                } else {
                    val context = fragment.requireContext()
                    // Opens the child screen with kind 4, the playlist id as text, its name and
                    // the PlayList itself.
                    WebDavDialogUtils.startChildHolderActivity(
                        context, 4,
                        playList.id.toString(), playList.name, playList
                    )
                }
            }
        }
    }

    override fun onAdClose() {
        val binding = fragment.binding as FragmentPlaylistBinding
        binding.container.visibility = View.GONE
        binding.container.removeAllViews()
    }

    override fun onAdShow() {
    }
}
