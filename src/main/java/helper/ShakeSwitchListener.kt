package helper

import app.prefs.SharedPrefs
import core.AppContextHolder
import preference.OnSwitchChangeListener

/** Kind 17: the shake-to-skip switch, saved as "shake" in the "Setting" prefs. */
class ShakeSwitchListener(private val kind: Int) : OnSwitchChangeListener {
    override fun onSwitchChanged(checked: Boolean) {
        if (kind == 17) SharedPrefs.putBoolean(AppContextHolder.context, "Setting", "shake", checked)
    }
}
