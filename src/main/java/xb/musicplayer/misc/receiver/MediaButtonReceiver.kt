package xb.musicplayer.misc.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.concurrent.MediaButtonThread
import app.musicplayer.util.FileUtils
import app.musicplayer.util.PlayerIntents

/**
 * Media buttons and the headset: the play/pause or headset key is counted, and MediaButtonThread
 * sends one, two or three presses on as toggle, next or previous; next and previous keys go on at
 * once.
 */
class MediaButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        if (event.action != KeyEvent.ACTION_DOWN) return
        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_NEXT -> FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(PlayerIntents.NEXT, false))
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(PlayerIntents.PREV, false))
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                clickCount++
                if (clickCount == 1) MediaButtonThread().start()
            }
        }
    }

    companion object {
        /** Presses counted in the current window. */
        @JvmField
        @Volatile
        var clickCount = 0
    }
}
