package update

import holder.ActivityHolder

/** The update check asked for by hand: whether it runs, and the screen that asked. */
object UpdateState {
    /** The same flag that lets a check asked for by hand pass "ignore forever". */
    var isChecking: Boolean
        get() = UpdatePrefs.ignoreUpdates
        set(checking) {
            UpdatePrefs.ignoreUpdates = checking
        }
    @JvmField
    var owner: ActivityHolder? = null
}
