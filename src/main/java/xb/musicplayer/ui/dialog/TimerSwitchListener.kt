/*
 * Writes TimerDialog's switch states to the "Setting" preferences as they are toggled, and shows a
 * toast for each change of the default-timer switch.
 */
package xb.musicplayer.ui.dialog

import android.widget.CompoundButton
import app.prefs.SharedPrefs
import xb.musicplayer.R
import app.musicplayer.util.ToastUtils

class TimerSwitchListener(val dialog: TimerDialog, val type: Int) : CompoundButton.OnCheckedChangeListener {
    // Type 0 is the exit-after-finish switch, any other type the default-timer switch.
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        when (type) {
            0 -> SharedPrefs.putBoolean(dialog.context, "Setting", "timer_exit_after_finish", isChecked)
            else -> {
                if (isChecked) {
                    // The default timer can only be enabled with a positive duration, and that
                    // duration is stored along with the flag.
                    if (dialog.duration > 0) {
                        ToastUtils.show(dialog.context, R.string.timer_is_set)
                        SharedPrefs.putBoolean(dialog.context, "Setting", "timer_default", true)
                        SharedPrefs.putInt(dialog.context, "Setting", "timer_duration", dialog.duration)
                    } else {
                        ToastUtils.show(dialog.context, R.string.set_time_first_hint)
                        // Turns the default switch back off so it does not stay on without a
                        // duration.
                        dialog.binding!!.timerDefaultSwitch.isChecked = false
                    }
                } else {
                    ToastUtils.show(dialog.context, R.string.timer_is_cancel)
                    SharedPrefs.putBoolean(dialog.context, "Setting", "timer_default", false)
                    // Disabling writes -1 as the duration, a value the positive check above never
                    // stores.
                    SharedPrefs.putInt(dialog.context, "Setting", "timer_duration", -1)
                }
            }
        }
    }
}
