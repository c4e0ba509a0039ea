/*
 * Keyboard action listener for the WebDAV dialog. When Done is pressed, it calls
 * WebDavDialogUtils.saveWebDav with the activity, the binding and the WebDav given at
 * construction, which may be null.
 */
package app.musicplayer.ui.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import xb.musicplayer.databinding.DialogCreateWebdavBinding
import xb.musicplayer.db.room.model.WebDav

internal class WebDavEditorActionListener(
    private val activity: WebDavActivity,
    private val binding: DialogCreateWebdavBinding,
    private val webDav: WebDav?
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        var consume = false
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            WebDavDialogUtils.saveWebDav(activity, binding, webDav)
            consume = true
        }
        // Other actions return false, so the text view's default handling still runs.
        return consume
    }
}
