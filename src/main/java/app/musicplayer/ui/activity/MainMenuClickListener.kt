/*
 * Click listener that maps its mode to a MainActivity tab: mode 0 opens tab 1, mode 1 opens tab 2,
 * and any other mode opens tab 0.
 */
package app.musicplayer.ui.activity

import android.view.View

class MainMenuClickListener(
    private val activity: MainActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.switchTab(1, true)
            }
            1 -> {
                activity.switchTab(2, true)
            }
            else -> {
                activity.switchTab(0, true)
            }
        }
    }
}
