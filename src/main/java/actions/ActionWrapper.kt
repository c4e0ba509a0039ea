package actions

import io.reactivex.functions.Action
import update.UpdateState

/** Kind 1: the update check asked for by hand has ended, with an answer or an error. */
class ActionWrapper(val kind: Int) : Action {
    override fun run() {
        if (kind == 1) {
            UpdateState.isChecking = false
            UpdateState.owner = null
        }
    }
}
