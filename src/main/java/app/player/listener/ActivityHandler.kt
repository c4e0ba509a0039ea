package app.player.listener

import android.os.Handler
import xb.musicplayer.ui.activity.base.BaseMusicActivity

/** The handler that relays the player's broadcasts to a screen (PlaybackHandler). */
val BaseMusicActivity.handler: Handler?
    get() = playbackHandler
