package xb.musicplayer.service

import lrc.LrcLine
import lyric.LyricRowWrapper
import java.util.TimerTask

/** Kind 0: the service's desktop-lyric tick, which shows the playing song's line in the overlay. */
class PlayTimerTask(private val owner: Any, private val kind: Int) : TimerTask() {
    override fun run() {
        if (kind == 0) {
            val service = owner as MusicService
            if (!service.isDesktopLyricShowing()) return
            val song = service.playerState.currentSong
            service.handler.obtainMessage(1004, LyricRowWrapper(LrcLine("", service.getProgress(), song.title), null)).sendToTarget()
        }
    }
}
