package xb.musicplayer.ui.activity.base

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.helper.ServiceConnectionProxy
import app.player.listener.PlaybackHandler
import app.player.listener.PlaybackReceiver
import app.player.listener.ServiceConnector
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.service.MusicService

/**
 * A screen bound to the music service: it hears the player's broadcasts (tag, play state, song,
 * playlist, permission and media-store changes) through PlaybackReceiver and PlaybackHandler.
 */
open class BaseMusicActivity : BaseActivity() {
    /** Relays the player's broadcasts (PlaybackHandler); a screen may put its own subclass here. */
    lateinit var handler: Handler
    private var receiver: PlaybackReceiver? = null
    private var connection: ServiceConnectionProxy? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = PlaybackHandler(this)
        receiver = PlaybackReceiver(this).also {
            val filter = IntentFilter()
            ACTIONS.forEach { action -> filter.addAction(action) }
            LocalBroadcastManager.getInstance(this).registerReceiver(it, filter)
        }
        connection = ServiceConnectionProxy(ServiceConnector(0, this)).also {
            bindService(Intent(this, MusicService::class.java), it, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onDestroy() {
        receiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        handler.removeCallbacksAndMessages(null)
        unbind()
        super.onDestroy()
    }

    open fun bindSuccess(service: MusicService?) {}

    open fun unbind() {
        connection?.let { unbindService(it) }
        connection = null
    }

    open fun onTagChange(oldSong: Song, newSong: Song) {}
    open fun onPlayStateChange() {}
    open fun onMetaChange() {}
    open fun onPlaylistChange(name: String) {}
    open fun onPermissionChanged(hasPermission: Boolean) {}
    open fun onMediaStoreChanged() {}

    companion object {
        val ACTIONS = arrayOf(
            "remix.myplayer.tag_change", "remix.myplayer.play_state.change", "remix.myplayer.meta.change",
            "remix.myplayer.playlist.change", "remix.myplayer.permission.change", "remix.myplayer.media_store.change",
        )
    }
}
