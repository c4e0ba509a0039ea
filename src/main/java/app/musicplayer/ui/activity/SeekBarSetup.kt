/*
 * Sets up the top bar volume seek bar from the music stream. The min, max and current volume are
 * read first, then applied on the UI thread before SeekBarChangeListener is attached, so setting
 * progress here does not reach that listener. The stream minimum is queried only on API 28 and
 * later.
 */
package app.musicplayer.ui.activity

import android.media.AudioManager
import android.os.Build
import android.widget.SeekBar

internal fun PlayerActivity.setUpSeekBar() {
    val binding = this.binding
    val seekBar: SeekBar = binding.topBar.volumeSeekbar
    val minVolume: Int
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        minVolume = androidx.media.AudioManagerCompat.getStreamMinVolume(this.audioManager(), AudioManager.STREAM_MUSIC)
    } else {
        minVolume = 0
    }
    val maxVolume = audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    val currentVolume = audioManager().getStreamVolume(AudioManager.STREAM_MUSIC)
    runOnUiThread(Runnable {
        // SeekBar.setMin needs API 26; a nonzero minVolume can only come from the API 28 branch.
        if (minVolume != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.min = minVolume
        }
        seekBar.max = maxVolume
        seekBar.progress = currentVolume
        seekBar.setOnSeekBarChangeListener(SeekBarChangeListener(1, this))
    })
}
