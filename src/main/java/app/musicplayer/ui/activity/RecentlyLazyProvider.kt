package app.musicplayer.ui.activity

import app.messaging.AnnotatedMessageHandler
import xb.musicplayer.databinding.ActivityRecentlyBinding

/** Kind 0 builds the recently-added screen's binding; kind 1 its message handler. */
class RecentlyLazyProvider(private val activity: RecentlyActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> ActivityRecentlyBinding.inflate(activity.layoutInflater)
        else -> AnnotatedMessageHandler(activity)
    }
}
