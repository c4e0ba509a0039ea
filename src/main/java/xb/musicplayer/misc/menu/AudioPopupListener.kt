/*
 * Handles the player's song popup: each item starts the lyric action, opens the tag editor's edit
 * or detail dialog, or asks the user to confirm deletion. The activity is held weakly, so a click
 * that comes after it is gone returns false and does nothing.
 */
package xb.musicplayer.misc.menu

import android.content.ContextWrapper
import android.view.MenuItem
import android.widget.CheckBox
import androidx.appcompat.widget.PopupMenu
import app.musicplayer.ui.activity.PlayerActivity
import app.ui.theme.ThemeUtil
import music.scanning.DialogActionHandler
import music.scanning.SongTagEditor
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import java.lang.ref.WeakReference

/** The player's song menu: lyrics, tag editing, details and deleting the song. */
class AudioPopupListener(activity: PlayerActivity, val song: Song) : ContextWrapper(activity),
    PopupMenu.OnMenuItemClickListener {
    val activityRef = WeakReference(activity)

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = activityRef.get() ?: return false
        when (item.itemId) {
            R.id.action_lyric -> MenuActionTask(this, activity, 0).invoke()
            R.id.action_edit_tag -> SongTagEditor(activity, song).showEditDialog()
            R.id.action_detail -> SongTagEditor(activity, song).showDetailDialog()
            R.id.action_delete -> {
                // The checkbox listener writes into this one-slot array, and DialogActionHandler
                // gets the same array, so it sees the box's state when the user confirms.
                val checked = arrayOf(false)
                val checkBox = CheckBox(activity).apply {
                    setText(R.string.delete_source)
                    setOnCheckedChangeListener { _, isChecked -> checked[0] = isChecked }
                }
                ThemeUtil.createThemedDialog(activity)
                    .title(R.string.confirm_delete_song)
                    .customView(checkBox, false)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(DialogActionHandler(activity, this, checked, 2))
                    .show()
            }
            else -> return false
        }
        // True marks the click as handled; unknown items return false above.
        return true
    }
}
