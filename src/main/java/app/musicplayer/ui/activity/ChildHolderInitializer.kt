/*
 * Lazily builds objects for ChildHolderActivity: kind 0 inflates the view binding with the
 * activity's layout inflater, and any other kind creates an AnnotatedMessageHandler; each invoke
 * makes a new instance.
 */
package app.musicplayer.ui.activity

import function.Provider
import app.messaging.AnnotatedMessageHandler
import xb.musicplayer.databinding.ActivityChildHolderBinding

/** ChildHolderActivity 的延迟初始化：kind 0 生成视图绑定，其它生成 AnnotatedMessageHandler。 */
class ChildHolderInitializer(
    val activity: ChildHolderActivity,
    val kind: Int,
) : Provider {
    override fun invoke(): Any? = when (kind) {
        0 -> ActivityChildHolderBinding.inflate(activity.layoutInflater)
        else -> AnnotatedMessageHandler(activity)
    }
}
