/*
 * Used as an Rx finally action: hides the dialog if it is still showing, then refreshes the owner.
 * Both kinds do the same thing.
 */
package music.scanning

import choice.MultiChoice
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.functions.Action

class DismissAction(private val dialog: MaterialDialog, private val owner: MultiChoice, private val kind: Int) :
    Action {
    override fun run() {
        when (this.kind) {
            0 -> {
                if (this.dialog.isShowing) {
                    this.dialog.dismiss()
                }
                // The refresh runs whether the chain succeeded, failed or was disposed.
                this.owner.refresh()
            }
            else -> {
                if (this.dialog!!.isShowing) {
                    this.dialog!!.dismiss()
                }
                this.owner.refresh()
            }
        }
    }
}
