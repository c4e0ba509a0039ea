package xb.musicplayer.service

import android.os.Bundle
import sleeptimer.SleepTimerState
import xb.musicplayer.ui.dialog.TimerDialog

import java.util.TimerTask

/**
 * Kind 0: the service's lyric tick, which shows the playing song's line in the desktop-lyric overlay
 * and, while the status-bar lyric is on, in its notification.
 * Kind 1: the sleep-timer dialog's tick, which shows the time left.
 */
class PlayTimerTask(private val owner: Any, private val kind: Int) : TimerTask() {
    override fun run() {
        if (kind == 0) {
            val service = owner as MusicService
            if (service.isDesktopLyricShowing()) service.handler.obtainMessage(1004, service.lyricLoader.lyricRow).sendToTarget()
            if (service.showStatusBarLyric) service.handler.obtainMessage(1007, service.lyricLoader.lyricRow).sendToTarget()
        } else {
            val dialog = owner as TimerDialog
            val left = (SleepTimerState.remainingTime / 1000).toInt()
            val msg = dialog.handler?.obtainMessage() ?: return
            msg.arg1 = left
            msg.data = Bundle().apply {
                putString("Minute", "%02d".format(left / 60))
                putString("Second", "%02d".format(left % 60))
            }
            msg.sendToTarget()
        }
    }
}
