package music.scanning

import com.afollestad.materialdialogs.MaterialDialog

/** Shows the progress dialog when a selection action starts. */
class ProgressDialogStarter(private val dialog: MaterialDialog, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (!dialog.isShowing) dialog.show()
    }
}
