package xb.musicplayer.misc.menu

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.dialogs.DialogHelper
import app.musicplayer.util.FileUtils
import app.musicplayer.util.PlayerIntents
import com.alledex.base.viewmodel.ConfigCallback
import music.scanning.CheckedChangeHandler
import music.scanning.SongTagEditor
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.ui.activity.base.BaseActivity
import xb.musicplayer.ui.dialog.AddtoPlayListDialog

/**
 * A song row's menu: play next, add to a playlist, edit the tags, details, and delete (from the
 * playlist source when the row is shown from one, else from the library, and the file when asked).
 * source is the playlist the row was opened from (or ""); option tells whether that is a playlist.
 */
class SongPopupListener(private val context: Context, val song: Song, val source: String) :
    PopupMenu.OnMenuItemClickListener {
    val option: Boolean get() = source.isNotEmpty()

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = context as BaseActivity
        when (item.itemId) {
            R.id.menu_next -> FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(13, false).putExtra("Song", song))
            R.id.menu_add_to_playlist -> AddtoPlayListDialog().apply {
                arguments = Bundle().apply { putSerializable("list", arrayListOf(song.id)) }
            }.show(activity.supportFragmentManager, "AddtoPlayListDialog")
            R.id.menu_edit_tag -> SongTagEditor(activity, song).showEditDialog()
            R.id.menu_detail -> SongTagEditor(activity, song).showDetailDialog()
            R.id.menu_delete -> {
                val deleteFile = arrayOf(false)
                DialogHelper.init(activity)
                    .content(R.string.confirm_delete_song)
                    .checkBoxPromptRes(R.string.delete_source, false, CheckedChangeHandler(0, deleteFile))
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive { _, _ -> ConfigCallback(activity, this, deleteFile, 2).invoke(true) }
                    .show()
            }
        }
        return true
    }
}
