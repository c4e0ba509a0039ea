/*
 * Turns Handler messages into UI or service work, in one of two modes fixed by the constructor
 * used. In activity mode, obj holds a broadcast action string and data holds its extras, the form
 * PlaybackReceiver builds, and the action is routed to the matching BaseMusicActivity callback. In
 * service mode, msg.what selects a playback job: refreshing the session and notification and
 * starting the progress and lyric timer tasks, updating, creating or removing the desktop lyric
 * overlay, or posting a ticker notification with the current lyric line. Both owners are held
 * weakly, so a message that arrives after its owner is gone is dropped.
 */
package app.player.listener

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import app.core.Registry
import app.prefs.SharedPrefs
import app.ui.desktoplyric.DesktopLyricView
import lyric.LyricRowWrapper
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.service.MusicService
import xb.musicplayer.service.PlayTimerTask
import xb.musicplayer.service.ProgressTimerTask
import xb.musicplayer.ui.activity.base.BaseMusicActivity
import app.musicplayer.util.FileUtils
import java.lang.ref.WeakReference

// Type 0 dispatches broadcast actions to an activity, type 1 handles playback events of the service.
class PlaybackHandler : Handler {
    val type: Int
    /**
     * Weak, so a pending message does not keep the activity or service alive; type records which
     * one was stored, telling handleMessage how to cast it.
     */
    val reference: WeakReference<*>

    constructor(activity: BaseMusicActivity) : super() {
        type = 0
        reference = WeakReference(activity)
    }

    constructor(service: MusicService) : super() {
        type = 1
        reference = WeakReference(service)
    }

    override fun handleMessage(msg: Message) {
        when (type) {
            0 -> {
                // A message without an action string is ignored.
                val action = msg.obj?.toString()
                val activity = reference.get() as BaseMusicActivity?
                if (action != null && activity != null) {
                    when (action) {
                        "remix.myplayer.tag_change" -> {
                            // Both songs must be present in the extras; if either one is missing,
                            // the tag change is not reported.
                            val newSong = msg.data.getSerializable("extra_new_song") as Song?
                            val oldSong = msg.data.getSerializable("extra_old_song") as Song?
                            if (newSong != null && oldSong != null) {
                                activity.onTagChange(oldSong, newSong)
                            }
                        }

                        "remix.myplayer.play_state.change" -> activity.onPlayStateChange()
                        "remix.myplayer.meta.change" -> activity.onMetaChange()
                        "remix.myplayer.playlist.change" ->
                            activity.onPlaylistChange(msg.data.getString("extra_playlist") ?: "")

                        "remix.myplayer.permission.change" ->
                            activity.onPermissionChanged(msg.data.getBoolean("extra_permission"))

                        "remix.myplayer.media_store.change" -> activity.onMediaStoreChanged()
                    }
                }
            }

            else -> {
                // In service mode, nothing happens once the service has been collected.
                val service = reference.get() as MusicService? ?: return
                val playbackState = service.playbackState
                when (msg.what) {
                    // 1002 is ignored while no song is loaded.
                    1002 -> if (playbackState.currentSong != Song.EMPTY_SONG) {
                        service.updateMediaSession()
                        service.updateNotification()
                        service.updatePlaybackState(service.playbackStatus)
                        // Each timer task is created once and kept on the service; the null check
                        // stops repeated 1002 messages from scheduling duplicates. Progress first
                        // runs after 400 ms and then every 400 ms.
                        if (service.progressTask == null) {
                            val task = ProgressTimerTask(service)
                            service.progressTask = task
                            service.timer.schedule(task, 400L, 400L)
                        }
                        // The lyric task starts only when a desktop or status bar lyric is
                        // enabled; it first fires after 1 s and then every 400 ms.
                        if ((service.showDesktopLyric || service.showStatusBarLyric) && service.lyricTask == null) {
                            val task = PlayTimerTask(service, 0)
                            service.lyricTask = task
                            service.timer.schedule(task, 1000L, 400L)
                        }
                        // Notifies local listeners; activity mode above handles this same action
                        // string.
                        FileUtils.sendLocalBroadcast(Intent("remix.myplayer.meta.change"))
                    }

                    1003 -> if (playbackState.currentSong != Song.EMPTY_SONG) {
                        // Updates the overlay's play icon from isPlaying, but only if an overlay
                        // exists.
                        service.desktopLyricView?.setPlayIcon(service.isPlaying)
                        FileUtils.sendLocalBroadcast(Intent("remix.myplayer.play_state.change"))
                    }

                    1004 -> {
                        val obj = msg.obj
                        // 1004 carries the two lines to display; any other obj type is ignored.
                        if (obj is LyricRowWrapper) {
                            val lyricView = service.desktopLyricView
                            if (lyricView != null) {
                                val first = obj.lineOne
                                val second = obj.lineTwo
                                val binding = lyricView.binding
                                if (first != null) {
                                    // An empty line gets placeholder dots so the overlay still
                                    // shows text. Line one goes through setLrcRow, while line two
                                    // is set as plain text.
                                    if (TextUtils.isEmpty(first.content)) {
                                        first.content = "......"
                                    }
                                    binding.lineOne.setLrcRow(first)
                                }
                                if (second != null) {
                                    if (TextUtils.isEmpty(second.content)) {
                                        second.content = "....."
                                    }
                                    binding.lineTwo.text = second.content
                                }
                            }
                        }
                    }

                    // 1005 only removes the overlay.
                    1005 -> service.removeDesktopLyric()

                    // isCreatingDesktopLyric keeps a second 1006 from starting creation while one
                    // is in progress; nothing is done if the overlay is already showing.
                    1006 -> if (!service.isDesktopLyricShowing() && !service.isCreatingDesktopLyric) {
                        service.isCreatingDesktopLyric = true
                        val params = WindowManager.LayoutParams()
                        // The window type chosen depends on whether the SDK level is at least 26.
                        if (Build.VERSION.SDK_INT >= 26) {
                            params.type = 2038
                        } else {
                            params.type = 2002
                        }
                        params.format = 1
                        params.gravity = 48
                        // The overlay spans the full display width, with horizontal offset 0 and a
                        // vertical offset read from desktop_lyric_y, which defaults to 0.
                        params.width = service.resources.displayMetrics.widthPixels
                        params.height = -2
                        params.x = 0
                        params.y = SharedPrefs.getInt(service, "Setting", "desktop_lyric_y", 0)
                        val windowManager = service.windowManager
                        val oldView = service.desktopLyricView
                        // Any existing view is detached first, so the old and the new overlay are
                        // not both attached.
                        if (oldView != null) {
                            windowManager.value.removeView(oldView)
                            service.desktopLyricView = null
                        }
                        val lyricView = DesktopLyricView(service.service)
                        service.desktopLyricView = lyricView
                        windowManager.value.addView(lyricView, params)
                        service.isCreatingDesktopLyric = false
                        // Switched on mid-song, the overlay shows the line sung now at once.
                        service.startLyricTask()
                        // Logs the creation under the LyricTask tag.
                        val logger = Registry.log
                        logger.setTag("LyricTask")
                        logger.log("\u521b\u5efa\u684c\u9762\u6b4c\u8bcd")
                    }

                    1007 -> {
                        val obj = msg.obj
                        // 1007 puts the current first lyric line in a notification ticker, and
                        // only while music is playing.
                        if (obj is LyricRowWrapper) {
                            val lrc = obj.lineOne.content
                            val helper = service.notify
                            val musicService = helper.service
                            if (musicService.isPlaying) {
                                val song = musicService.playbackState.currentSong
                                val builder = NotificationCompat.Builder(musicService, "playing_notification")
                                // The text is artist and album joined by " - ", and the title is
                                // the song title.
                                builder.setContentText(song.artist + " - " + song.album)
                                    .setContentTitle(song.title).setShowWhen(false).setTicker(lrc)
                                    .setOngoing(musicService.isPlaying).setContentIntent(helper.contentIntent())
                                    .setSmallIcon(2131231228)
                                val notification = builder.build()
                                notification.extras.putInt("ticker_icon", 2131231229)
                                notification.extras.putBoolean("ticker_icon_switch", false)
                                notification.flags = notification.flags or 0x3000000
                                // Posted with id 2, so each 1007 replaces the previous ticker
                                // notification instead of adding another.
                                helper.notificationManager.value.notify(2, notification)
                            }
                        }
                    }

                    1008 -> service.updateNotification()
                }
            }
        }
    }
}
