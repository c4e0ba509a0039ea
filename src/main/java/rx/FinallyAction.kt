package rx

import androidx.fragment.app.DialogFragment
import io.reactivex.functions.Action

/** Kind 2: the add-to-playlist work is over, so its dialog closes. */
class FinallyAction(private val dialog: DialogFragment, private val kind: Int) : Action {
    override fun run() {
        if (kind == 2) dialog.dismissAllowingStateLoss()
    }
}
