package app.musicplayer.ui.activity

import android.widget.SeekBar
import app.helper.EqualizerHelper

class EqBandSeekListener(val i: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Only user drags write a level, so the reset in ActionDispatcher does not write back. With
     * minBandLevel -1500, progress 1500 sets level 0.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Seek bar progress starts at zero, band levels start at the lowest level
            EqualizerHelper.setBandLevel(i, progress + EqualizerHelper.minBandLevel)
        }
    }
}
