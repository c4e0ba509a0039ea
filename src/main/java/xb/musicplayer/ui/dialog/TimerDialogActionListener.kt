/*
 * Maps a MaterialDialog button to TimerDialog: type 0 starts the timer, and any other type
 * dismisses the dialog.
 */
package xb.musicplayer.ui.dialog

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class TimerDialogActionListener(val dialog: TimerDialog, val type: Int) : MaterialDialog.SingleButtonCallback {
    override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
        when (type) {
            0 -> dialog.startTimer()
            else -> dialog.dismiss()
        }
    }
}
