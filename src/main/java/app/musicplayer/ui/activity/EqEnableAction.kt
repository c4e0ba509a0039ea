/*
 * Turns the equalizer on or off. It stores the flag in EqualizerHelper and in the "Setting"
 * preferences, applies it to the live audio effects, then updates the activity's controls to
 * match. Effect calls sit in two separate try blocks, so if the equalizer fails, only the
 * equalizer is released, and the bass boost and UI updates still run.
 */
package app.musicplayer.ui.activity

import android.media.audiofx.AudioEffect
import android.view.View
import android.widget.SeekBar
import app.prefs.SharedPrefs
import core.AppContextHolder
import app.core.Registry
import app.helper.EqualizerHelper
import com.tencent.bugly.crashreport.CrashReport

class EqEnableAction(val activity: EQActivity, val enabled: Boolean) : () -> Any {
    override fun invoke(): Any {
        EqualizerHelper.eqEnabled = enabled
        SharedPrefs.putBoolean(
            AppContextHolder.instance.context,
            "Setting",
            "enable_eq",
            enabled
        )
        try {
            val eq: AudioEffect? = EqualizerHelper.equalizer
            if (eq != null) {
                eq.enabled = enabled
            }
            val bandCount = EqualizerHelper.bandCount
            for (i in 0 until bandCount) {
                // When disabled, each band gets 0 written straight to the effect, bypassing
                // EqualizerHelper.setBandLevel; when enabled, the level is read back from
                // EqualizerHelper.getBandLevel.
                val value: Short = if (enabled) EqualizerHelper.getBandLevel(i) else 0
                val equalizer = EqualizerHelper.equalizer
                if (equalizer != null) {
                    equalizer.setBandLevel(
                        i.toShort(),
                        value
                    )
                }
            }
        } catch (e: Exception) {
            // On a failure the exception is logged and reported, and the equalizer is released;
            // bands after the failing one are not written.
            Registry.log.logException(e)
            EqualizerHelper.releaseEqualizer()
            CrashReport.postCatchedException(e)

        }

        try {
            val bb: AudioEffect? = EqualizerHelper.bassBoost
            if (bb != null) {
                // The bass boost's on state and strength depend on isBassBoostSupported, not on
                // the enabled argument; strength 0 is written when bass boost is unsupported.
                bb.enabled = EqualizerHelper.isBassBoostSupported
            }
            val bassBoost = EqualizerHelper.bassBoost
            if (bassBoost != null) {
                bassBoost.setStrength(
                    (if (EqualizerHelper.isBassBoostSupported) EqualizerHelper.bassBoostStrength else 0).toShort()
                )
            }
        } catch (e: Exception) {

            Registry.log.logException(e)
            EqualizerHelper.releaseBassBoost()
            CrashReport.postCatchedException(e)
        }
        val bandCount = EqualizerHelper.bandCount
        for (i in 0 until bandCount) {
            // Band seek bars are found by their integer tag, which is the band index; a view with
            // that tag that isn't a SeekBar is skipped.
            val view = activity.bindingViews.bandContainer.findViewWithTag<View>(i)
            if (view is SeekBar) {
                view.isEnabled = enabled
            }
        }
        activity.bindingViews.bassBoostSeekBar.isEnabled = EqualizerHelper.isBassBoostSupported
        // eqEnabled was set at the start of invoke, so it equals enabled here.
        activity.bindingViews.presetSelector.isEnabled = EqualizerHelper.eqEnabled
        return Unit
    }
}
