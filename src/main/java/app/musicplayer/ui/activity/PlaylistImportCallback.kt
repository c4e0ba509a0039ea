package app.musicplayer.ui.activity

import android.net.Uri
import android.provider.OpenableColumns
import app.helper.PlaylistImportHelper
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import xb.musicplayer.db.room.model.PlayList

/**
 * The import dialog's neutral button: the chosen m3u file goes into a new playlist named after
 * the file, unless a listed playlist has that name already, which then takes the songs.
 */
class PlaylistImportCallback(val activity: SettingActivity, val uri: Uri, val playlists: List<PlayList>) :
    MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        val fileName = activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: return
        val name = fileName.substringBeforeLast('.')
        val isNew = playlists.none { it.name == name }
        activity.importResults.add(PlaylistImportHelper.importPlaylist(activity, uri, name, isNew))
    }
}
