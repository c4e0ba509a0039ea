/*
 * Base activity that remembers its toolbar so that menu and title tinting can use it.
 * setSupportActionBar records the toolbar, and onCreateOptionsMenu tints the menu items against
 * the toolbar's background color. onPrepareOptionsMenu posts a task that tints with the theme
 * title color. setupToolbar falls back to the R.id.toolbar view and then sets the title,
 * background, back icon and its click listener.
 */
package app.musicplayer.ui.activity

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import app.ui.theme.ThemeColors
import tint.ToolbarTintHelper
import tint.ToolbarTintTask
import xb.musicplayer.R
import xb.musicplayer.ui.activity.base.BaseMusicActivity

@SuppressLint("Registered")
open class ToolbarActivity : BaseMusicActivity() {
    var actionToolbar: Toolbar? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The color stays 0 when there is no toolbar or when its background is not a plain color.
        var color = 0;
        actionToolbar?.let {
            if (it.background is ColorDrawable){
                color = (it.background as ColorDrawable).color
            }
        }

        ToolbarTintHelper.tintMenu(this, actionToolbar, menu, color)
        return super.onCreateOptionsMenu(menu)
    }

    final override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val toolbar = actionToolbar
        val titleColor = ThemeColors.getTitleColor()
        // Posting makes the tinting run after the current menu pass; with a null toolbar it is
        // skipped.
        toolbar?.post(ToolbarTintTask(toolbar, this, titleColor))
        return super.onPrepareOptionsMenu(menu)
    }

    final override fun setSupportActionBar(toolbar: Toolbar?) {
        actionToolbar = toolbar
        super.setSupportActionBar(toolbar)
    }

    fun setupToolbar(title: String?) {
        if (actionToolbar == null) {
            actionToolbar = findViewById<Toolbar?>(R.id.toolbar)
        }
        actionToolbar?.title = title
        setSupportActionBar(actionToolbar)
        actionToolbar?.setBackgroundColor(ThemeColors.getBackgroundColor())
        actionToolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        actionToolbar?.setNavigationOnClickListener(ClickDispatcher(2, this))
    }

    /** The toolbar's back arrow goes back. */
    fun onNavigationClick() = onBackPressed()

    companion object {
        const val FLAG = 0
    }
}
