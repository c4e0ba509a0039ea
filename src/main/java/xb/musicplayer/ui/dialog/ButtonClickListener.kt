package xb.musicplayer.ui.dialog

import android.view.View

/**
 * Attached to both PermissionDialog buttons. That dialog cannot be cancelled, so these clicks are
 * the only way it closes.
 */
class ButtonClickListener(val dialog: PermissionDialog, val type: Int) : View.OnClickListener {
    // Type 0 reports false to the callback, any other type reports true.
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The dialog is dismissed before the result is reported, so the callback runs
                // after it has closed.
                dialog.dismiss()
                dialog.callback.onResult(false)
            }
            else -> {
                dialog.dismiss()
                dialog.callback.onResult(true)
            }
        }
    }
}
