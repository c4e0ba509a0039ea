/*
 * Builds the equalizer screen from EqualizerHelper's state: it initialises the helper on the
 * playing session when needed, adds one seek bar per band, and loads the bass boost and switch
 * values before attaching their listeners.
 */
package app.musicplayer.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.SeekBar
import app.helper.EqualizerHelper
import app.helper.MusicServiceHolder
import xb.musicplayer.R
import xb.musicplayer.databinding.ActivityEqBinding

/** The equalizer: on/off, one seek bar per band, bass boost, and reset. */
class EQActivity : ToolbarActivity() {
    lateinit var bindingViews: ActivityEqBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingViews = ActivityEqBinding.inflate(layoutInflater)
        setContentView(bindingViews.root)
        setupToolbar(getString(R.string.equalizer))
        // The equalizer opens on the playing session, so its bands show and the switch acts at once.
        if (!EqualizerHelper.eqInitialized) {
            EqualizerHelper.init(this, MusicServiceHolder.service?.mediaPlayer?.audioSessionId ?: 0, true)
        }
        // Seek bars start at 0, so each band's range is shifted by the minimum level: with levels
        // from -1500 to 1500, max is 3000 and a level of 0 shows as 1500.
        for (band in 0 until EqualizerHelper.bandCount) {
            val seekBar = SeekBar(this).apply {
                tag = band
                max = EqualizerHelper.maxBandLevel - EqualizerHelper.minBandLevel
                progress = EqualizerHelper.getBandLevel(band) - EqualizerHelper.minBandLevel
                setOnSeekBarChangeListener(EqBandSeekListener(band))
            }
            bindingViews.bandContainer.addView(seekBar, LinearLayout.LayoutParams(-1, -2))
        }
        bindingViews.bassBoostSeekBar.isEnabled = EqualizerHelper.isBassBoostSupported
        bindingViews.bassBoostSeekBar.progress = EqualizerHelper.bassBoostStrength.toInt()
        // The listener is attached after the stored strength is shown, because it writes on every
        // change, including programmatic ones.
        bindingViews.bassBoostSeekBar.setOnSeekBarChangeListener(EqBassBoostSeekListener())
        bindingViews.enableSwitch.isChecked = EqualizerHelper.eqEnabled
        // The switch is set before its listener, so showing the saved state doesn't fire
        // onSwitchChanged.
        bindingViews.enableSwitch.setOnCheckedChangeListener { _, checked -> ActivityCallbacks(this, 1).onSwitchChanged(checked) }
        bindingViews.presetSelector.setOnClickListener { execute(ActionDispatcher(1, this)) }
    }

    /** Runs an equalizer action. */
    fun execute(action: () -> Any?) {
        action()
    }
}
