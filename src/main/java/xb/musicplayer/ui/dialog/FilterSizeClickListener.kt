/*
 * Handles FilterSizeDialog's buttons: kind 0 only dismisses, with no callback. Any other kind
 * passes the adapter's selectedPosition to the dialog's callback, or 0 while the adapter is null,
 * and then dismisses.
 */
package xb.musicplayer.ui.dialog

import android.view.View

class FilterSizeClickListener(val dialog: FilterSizeDialog, val kind: Int) : View.OnClickListener{

    override fun onClick(v: View) {

        when(kind){

            0 -> { // cancel click listener

                dialog.dismiss()
            }

            else -> { // ok click listener

                var selection = 0
                if(dialog.adapter != null) {
                    selection = dialog.adapter!!.selectedPosition
                }
                dialog.callback.invoke(selection)
                dialog.dismiss()
            }
        }
    }
}
