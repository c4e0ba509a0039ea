package app.musicplayer.ui.activity

import android.media.AudioManager
import android.widget.SeekBar

/** Kind 1: the player's volume bar sets the music volume as the user drags it. */
class SeekBarChangeListener(private val kind: Int, private val activity: PlayerActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (kind == 1 && fromUser) activity.audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
