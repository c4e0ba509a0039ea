/*
 * Holds a foreground flag that only setForeground changes; callers share one instance.
 */
package state

import com.alledex.base.helper.ObjectFactory

/** Whether the app is in the foreground. */
class AppStateTracker {
    var isForeground = false
        private set

    fun setForeground(foreground: Boolean) {
        isForeground = foreground
    }

    companion object {
        /**
         * Built once, on first use, under a lock.
         */
        val instance: AppStateTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ObjectFactory(19).invoke() as AppStateTracker }
    }
}
