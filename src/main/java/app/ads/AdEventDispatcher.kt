package app.ads

import app.common.CommonUtils
import app.event.stats.AppEventManager
import com.alledex.base.viewmodel.AppEventViewModel

/**
 * Sends app events: each logEvent builds an AppEvent with its data and uploads it.
 */
class AdEventDispatcher() {
    var kind = -1
    var holder: Any? = null
    /** The holder, as the update dialog's buttons read it (a WeakReference to the screen). */
    val target: Any? get() = holder

    constructor(kind: Int, holder: Any) : this() {
        this.kind = kind
        this.holder = holder
    }

    fun logEvent(eventName: String, category: String, params: Map<String, Any?>?) {
        CommonUtils.logDebug("AppEventManager", "onEvent..>$eventName")
        val manager = CommonUtils.getEventReporter().appEventManager
        val event = AppEventManager.buildEvent(eventName, category)
        event.eventData = params
        if (manager.viewModel == null) {
            manager.viewModel = AppEventViewModel()
        }
        manager.viewModel?.uploadEvent(arrayListOf(event))
    }
}
