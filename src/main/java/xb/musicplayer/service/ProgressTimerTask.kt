package xb.musicplayer.service

import java.util.TimerTask

/** Refreshes the session's position while the service plays. */
class ProgressTimerTask(private val service: MusicService) : TimerTask() {
    override fun run() {
        if (service.isPlaying) service.updatePlaybackState(service.playbackStatus)
    }
}
