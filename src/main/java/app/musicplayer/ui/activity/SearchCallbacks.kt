/*
 * Wires SearchActivity's ad slot and result list. A loaded banner is shown alone in adContainer
 * and hidden again on close. A tap enters multi-select and hides the keyboard; a long press either
 * goes to selection handling or broadcasts the song. Both click handlers return early while the
 * adapter is null.
 */
package app.musicplayer.ui.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import ads.AdCallback
import viewtree.LayoutChangeListener
import app.itemevents.ViewEventListener
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.ui.adapter.SearchAdapter
import app.musicplayer.util.PlayerIntents
import app.musicplayer.util.FileUtils
import app.musicplayer.util.ToastUtils
import java.io.Serializable

/**
 * SearchActivity 的广告回调 + 列表点击。
 */
class SearchCallbacks(val activity: SearchActivity) :
    AdCallback, ViewEventListener {

    override fun onAdShow() {}

    override fun onAdLoadFailed(code: Int, msg: String) {}

    override fun onAdLoaded(view: View?) {
        if (view != null) {
            activity.binding.adContainer.visibility = View.VISIBLE
            // Clearing first ensures only the newest ad view stays in the container.
            activity.binding.adContainer.removeAllViews()
            activity.binding.adContainer.addView(view)
            view.viewTreeObserver.addOnGlobalLayoutListener(
                LayoutChangeListener(view, 3, activity)
            )
        }
    }

    override fun onAdPositionClose() {}

    /**
     * Only close hides the slot; load failures leave the container as it was.
     */
    override fun onAdClose() {
        activity.binding.adContainer.visibility = View.GONE
        activity.binding.adContainer.removeAllViews()
    }

    override fun onItemClick(position: Int, view: View) {
        val adapter = activity.adapter as SearchAdapter? ?: return
        val song = adapter.items?.get(position) as Song?
        // 进入多选后收起软键盘
        if (song != null && activity.actionMode.enterSelection(position, song)) {
            val inputMethodService = activity.window.decorView
            if (inputMethodService != null) {
                try {
                    val imm = inputMethodService.context.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    // isActive is checked before hiding, and any exception is printed and
                    // swallowed so the tap still completes.
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(inputMethodService.windowToken, 0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onItemLongClick(position: Int, view: View) {
        val adapter = activity.adapter as SearchAdapter? ?: return
        // An out-of-range position shows the unknown-file toast instead of indexing, e.g. position
        // 5 in a 5-item list.
        if (position < 0 || position >= adapter.items.size) {
            ToastUtils.showToast(activity, activity.getString(R.string.player_unknown_file_type))
            return
        }
        // The item is cast to Serializable for the intent extra, so every search item must be
        // Serializable.
        if (!activity.actionMode.handleSelection(adapter.items[position] as Song?, position)) {
            FileUtils.sendLocalBroadcast(
                PlayerIntents.createIntent(9, false)
                    .putExtra("Song", adapter.items[position] as Serializable)
            )
        }
    }
}
