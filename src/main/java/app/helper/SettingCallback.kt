/*
 * Settings-screen callback chosen by index. With 0 it takes a PlayList and returns the result of
 * loading its songs for export. Any other index takes a Throwable, shows an export-failed toast
 * with its text and returns Unit.
 */
package app.helper

import kotlin.Unit
import xb.musicplayer.R
import xb.musicplayer.db.room.model.PlayList
import app.musicplayer.ui.activity.SettingActivity
import app.musicplayer.util.ToastUtils

class SettingCallback(val activity: SettingActivity, val index: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val context = activity
        when (index) {
            0 -> {
                val it = p1 as PlayList
                return PlaylistImportHelper.playlistDao.loadSongsToExport(context, it, false)
            }
            else -> {
                val it = p1 as Throwable
                ToastUtils.show(context, context.getString(R.string.export_playlist_failed, it.toString()))
            }
        }
        return Unit
    }
}
