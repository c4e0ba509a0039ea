/*
 * Picks white or black from how dark the toolbar background is and re-tints every menu item's icon
 * and the overflow icon with it.
 */
package tint

import android.app.Activity
import android.graphics.Color
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import app.ui.theme.ThemeUtil

/** Tints a toolbar's menu icons to read on the toolbar's background. */
object ToolbarTintHelper {
    @JvmStatic
    fun tintMenu(activity: Activity, toolbar: Toolbar?, menu: Menu, backgroundColor: Int) {
        // Dark backgrounds get white icons and all others black, so the icons keep contrast.
        val color = if (ThemeUtil.isDarkColor(backgroundColor)) Color.WHITE else Color.BLACK
        for (i in 0 until menu.size()) {
            menu.getItem(i).icon?.let { menu.getItem(i).icon = ThemeUtil.tintDrawable(it, color) }
        }
        // A null toolbar, or one without an overflow icon, is skipped.
        toolbar?.overflowIcon?.let { toolbar.overflowIcon = ThemeUtil.tintDrawable(it, color) }
    }
}
