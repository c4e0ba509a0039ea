package app.musicplayer.ui.activity

import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import xb.musicplayer.ui.activity.base.BaseActivity

/**
 * A list screen with a toolbar and a sort menu. It tracks whether the storage permission is
 * granted; the menu's items carry their sort order in their title condensed text.
 */
abstract class MenuActivity : ToolbarActivity() {
    var hasPermission = false

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        hasPermission = BaseActivity.permissions.all {
            ContextCompat.checkSelfPermission(this, it) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (getMenuLayoutId() != 0) menuInflater.inflate(getMenuLayoutId(), menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val order = item.titleCondensed?.toString()
        if (!order.isNullOrEmpty() && item.isCheckable) {
            item.isChecked = true
            saveSortOrder(order)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    open fun onQueryChanged(query: String) {}

    /** The screen's options menu; 0 for none. */
    open fun getMenuLayoutId(): Int = 0

    open fun saveSortOrder(order: String) {}

    companion object {
        /** Checks the menu item whose sort order is the saved one. */
        @JvmStatic
        fun setUpSortMenu(menu: Menu, order: String) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.titleCondensed?.toString() == order) item.isChecked = true
                item.subMenu?.let { setUpSortMenu(it, order) }
            }
        }
    }
}
