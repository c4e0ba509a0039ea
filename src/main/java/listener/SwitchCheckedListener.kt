package listener

import app.prefs.SharedPrefs
import core.AppContextHolder
import preference.OnSwitchChangeListener

/** Kind 17: the force-sort switch, saved as "force_sort" in the "Setting" prefs. */
class SwitchCheckedListener(private val kind: Int) : OnSwitchChangeListener {
    override fun onSwitchChanged(checked: Boolean) {
        if (kind == 17) SharedPrefs.putBoolean(AppContextHolder.context, "Setting", "force_sort", checked)
    }
}
