/*
 * Kind 0 shows the lyric priority dialog under the tag configLyricPriority and returns Unit; every
 * other kind returns a new AnnotatedMessageHandler for the activity.
 */
package app.musicplayer.ui.activity

import app.messaging.AnnotatedMessageHandler
import xb.musicplayer.ui.dialog.LyricPriorityDialog

class SettingLyricAction(val activity: SettingActivity, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                LyricPriorityDialog().show(activity.supportFragmentManager, "configLyricPriority")
                Unit
            }
            else -> AnnotatedMessageHandler(activity)
        }
    }
}
