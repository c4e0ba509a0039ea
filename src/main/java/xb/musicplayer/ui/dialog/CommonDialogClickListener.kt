/*
 * Handles a button tap in CommonConfirmDialog: kind 0 dismisses the dialog and passes false to its
 * callback, and any other kind dismisses it and passes true, always dismissing before the callback
 * runs.
 */
package xb.musicplayer.ui.dialog

import android.view.View

class CommonDialogClickListener(val dialog: CommonConfirmDialog, val kind: Int) : View.OnClickListener{

    override fun onClick(view: View) {

        when(kind){

            0 -> { // cancel click listener

                dialog.dismiss()
                dialog.callback.invoke(false)
            }

            else -> { // ok click listener

                dialog.dismiss()
                dialog.callback.invoke(true)
            }
        }
    }
}
