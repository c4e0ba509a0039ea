/*
 * Receives broadcasts for an activity in one of two modes chosen by the constructor. For a
 * BaseMusicActivity, held weakly, it forwards the action and extras to that activity's handler as
 * a delayed message. For a PlayerActivity, held strongly, it rewrites the header's next-song text
 * using MusicServiceHolder.
 */
package app.player.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.helper.MusicServiceHolder
import app.musicplayer.ui.activity.PlayerActivity
import xb.musicplayer.ui.activity.base.BaseMusicActivity
import java.lang.ref.WeakReference

class PlaybackReceiver : BroadcastReceiver {
    val type: Int
    val target: Any

    constructor(activity: BaseMusicActivity) : super() {
        type = 0
        target = WeakReference(activity)
    }

    constructor(activity: PlayerActivity) : super() {
        type = 1
        target = activity
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (type) {
            0 -> {
                val activity = (target as WeakReference<*>).get() as BaseMusicActivity?
                if (activity != null) {
                    val handler = activity.handler
                    if (handler != null) {
                        // Re-post the action through the handler, collapsing repeats within 50 ms
                        val action = intent.action
                        // The message code is the action's hashCode, or 0 for a null action, so
                        // removeMessages cancels only earlier copies of the same action that are
                        // still waiting.
                        val message = handler.obtainMessage(action?.hashCode() ?: 0)
                        message.obj = action
                        message.data = intent.extras
                        handler.removeMessages(message.what)
                        handler.sendMessageDelayed(message, 50L)
                    }
                }
            }

            else -> {
                val playerActivity = target as PlayerActivity
                val binding = playerActivity.binding
                // Any broadcast refreshes this text; the intent's contents are never read.
                binding.header.nextSongText.text =
                    playerActivity.getString(2131886690, MusicServiceHolder.nextSong().title)
            }
        }
    }
}
