/*
 * Shows an error toast with the failure's text; with a null context, nothing is shown.
 */
package xb.musicplayer.misc.menu

import android.content.Context
import app.musicplayer.util.ToastUtils
import xb.musicplayer.R

/** A song-menu action failed: tells why. */
class DefaultMenuCallback(private val kind: Int, private val context: Context?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A null value shows as the text "null".
        context?.let { ToastUtils.showError(it, R.string.action_failed, value.toString()) }
    }
}
