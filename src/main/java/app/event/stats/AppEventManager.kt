package app.event.stats

import com.alledex.base.beans.AppEvent
import com.alledex.base.viewmodel.AppEventViewModel

/** Builds app events and keeps the view model that uploads them. */
class AppEventManager {
    var viewModel: AppEventViewModel? = null

    companion object {
        @JvmStatic
        fun buildEvent(eventName: String, category: String): AppEvent = AppEvent(eventName, category)
    }
}
