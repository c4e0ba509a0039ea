/*
 * Sends every progress change to the bass boost strength, whether it comes from a drag or from
 * code that sets the progress.
 */
package app.musicplayer.ui.activity

import android.widget.SeekBar
import app.helper.EqualizerHelper

class EqBassBoostSeekListener : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }


    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        EqualizerHelper.setBassBoostStrength(progress)
    }
    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
