package app.player.listener

import android.content.Context
import app.core.Registry
import app.functions.Mapper
import app.musicplayer.util.ToastUtils
import com.afollestad.materialdialogs.MaterialDialog
import xb.musicplayer.R
import xb.musicplayer.db.room.model.PlayList

/**
 * Result steps of the playlist chains. Kind 7: the songs of an exported playlist were loaded.
 * Kind 9: importing a playlist failed; closes the progress dialog and tells why.
 */
class Callback(private val kind: Int, private val first: Any?, private val second: Any?) : Mapper {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            7 -> Registry.stats.log("export ${(first as PlayList).name}: ${(value as List<*>).size} songs")
            else -> {
                val dialog = first as MaterialDialog
                if (dialog.isShowing) dialog.dismiss()
                ToastUtils.showError(second as Context, R.string.action_failed, value.toString())
            }
        }
        return Unit
    }
}
