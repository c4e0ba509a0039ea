/*
 * Runs one of several unrelated zero-argument actions, picked by the integer kind, and casts
 * target to the type that kind expects. Kinds 0 and 2 return a built object (a dialog, a bitmap),
 * kind 4 returns a new handler that wraps the target, and the others run side effects and return
 * Unit.
 */
package app.musicplayer.ui.activity

import android.graphics.BitmapFactory
import android.view.View
import android.widget.SeekBar
import app.helper.EqualizerHelper
import app.ui.theme.ThemeUtil
import app.messaging.AnnotatedMessageHandler
import com.afollestad.materialdialogs.MaterialDialog

/**
 * If the kind and target don't match, the cast throws ClassCastException; any kind outside 0 to 4
 * falls to the SplashActivity case.
 */
class ActionDispatcher(val kind: Int, val target: Any) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val activity = target as CustomSortActivity
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.title(2131886788)
                builder.content(2131886754)
                // True with a max of 0 makes the progress indeterminate, so no count is shown.
                builder.progress(true, 0)
                return builder.build()
            }
            1 -> {
                val activity = target as EQActivity
                // Reset every band and the strength value, then move the seek bars back
                for (band in 0 until EqualizerHelper.bandCount) {
                    EqualizerHelper.setBandLevel(band, 0)
                }
                EqualizerHelper.setBassBoostStrength(0)
                for (band in 0 until EqualizerHelper.bandCount) {
                    val view = activity.bindingViews.bandContainer.findViewWithTag<View>(band)
                    if (view is SeekBar) {
                        // Progress is the level offset by minBandLevel, so after the reset to 0 a
                        // minBandLevel of -1500 puts the bar at 1500, which is the bar's neutral
                        // point.
                        view.progress = EqualizerHelper.getBandLevel(band) - EqualizerHelper.minBandLevel
                    }
                }
                // The preamp bar is reset only in the view; no helper value is written for it
                // here.
                activity.bindingViews.bassBoostSeekBar.progress = 0
                activity.bindingViews.preampSeekBar.progress = 0
                return Unit
            }
            2 -> {
                val activity = target as LockScreenActivity
                return BitmapFactory.decodeResource(activity.resources, 2131230841)
            }
            3 -> {
                (target as PlayerSwitchAction).invoke()
                return Unit
            }
            4 -> return AnnotatedMessageHandler(target as RecordShareActivity)
            else -> {
                (target as SplashActivity).proceed()
                return Unit
            }
        }
    }
}
