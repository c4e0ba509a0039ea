/*
 * Moves the highlighted dot when the pager changes page, and on page 1 keeps the screen on if the
 * Setting preference key_screen_always_on is true. It reads and then updates the activity's
 * currentPage, so the previous dot is reset before the new one is lit.
 */
package app.musicplayer.ui.activity

import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import app.prefs.SharedPrefs

class PageIndicatorListener(private val activity: PlayerActivity) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        // currentPage still holds the old position here; it is overwritten only after both
        // drawables are swapped.
        activity.indicatorViews[activity.currentPage].setImageDrawable(activity.normalIndicator)
        activity.indicatorViews[position].setImageDrawable(activity.highLightIndicator)
        activity.currentPage = position
        if (position == 1) {val keepScreenOn = SharedPrefs.getBoolean(
            activity, "Setting", "key_screen_always_on",
            false
        )
            if (keepScreenOn) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}
