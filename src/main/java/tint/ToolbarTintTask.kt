/*
 * A Runnable that sets a toolbar's title colour and tints its navigation icon.
 */
package tint

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import app.ui.theme.ThemeUtil

/** Colours a toolbar's title and navigation icon. */
class ToolbarTintTask(private val toolbar: Toolbar, private val activity: Activity, private val color: Int) : Runnable {
    override fun run() {
        // Does nothing once the activity is finishing.
        if (activity.isFinishing) return
        toolbar.setTitleTextColor(color)
        toolbar.navigationIcon?.let { toolbar.navigationIcon = ThemeUtil.tintDrawable(it, color) }
    }
}
