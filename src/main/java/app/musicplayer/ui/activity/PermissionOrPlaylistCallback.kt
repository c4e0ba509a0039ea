/*
 * Handles two kinds of callback result, chosen by kind. For kind 0 the argument is a Boolean from
 * the player settings screen: when it differs from the activity's stored permission flag, the code
 * sends a local broadcast and runs the dispatcher. For any other kind the argument is a list of
 * playlists, shown in a themed chooser dialog whose row and neutral-button actions go to other
 * callbacks with the same activity and Uri. activity and extra are cast according to kind, so a
 * mismatched constructor throws ClassCastException.
 */
package app.musicplayer.ui.activity

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.ui.theme.ThemeUtil
import xb.musicplayer.R
import xb.musicplayer.db.room.model.PlayList
import app.musicplayer.util.FileUtils

class PermissionOrPlaylistCallback(
    val activity: AppCompatActivity,
    val extra: Any?,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // kind 0：权限开关变化时发送广播；其它：弹出播放列表选择对话框
        if (kind == 0) {
            // The cast throws if p1 is null or not a Boolean, so kind 0 callers must pass a
            // Boolean and build this object with a PlayerSettingActivity and an ActionDispatcher.
            val value = p1 as Boolean
            val settingActivity = activity as PlayerSettingActivity
            val dispatcher = extra as ActionDispatcher
            // The broadcast and dispatcher fire only when the value differs from hasStoragePermission. An equal
            // value does nothing.
            if (value != settingActivity.hasStoragePermission) {
                val permissionIntent = Intent("remix.myplayer.permission.change")
                // Receivers read the new value under the extra_permission key.
                permissionIntent.putExtra("extra_permission", value)
                FileUtils.sendLocalBroadcast(permissionIntent)
                // The dispatcher runs only after the broadcast has been sent.
                dispatcher()
                return Unit
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            val playlists = p1 as List<PlayList>
            val settingActivity = activity as SettingActivity
            val uri = extra as Uri
            val dialog = ThemeUtil.createThemedDialog(settingActivity)
            dialog.title(R.string.choose_play_list)
            // Rows follow the order of playlists; an empty list gives a dialog with no rows.
            dialog.items(playlists.map { item -> item.name })
            dialog.itemsCallback(BlacklistCallback(settingActivity, uri, 3))
            dialog.neutralText(2131886385)
            // The neutral button gets the whole playlists list along with the Uri.
            dialog.onNeutral(PlaylistImportCallback(settingActivity, uri, playlists))
            dialog.show()
        }
        return Unit
    }

}
