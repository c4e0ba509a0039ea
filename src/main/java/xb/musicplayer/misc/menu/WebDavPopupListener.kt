/*
 * Handles the popup menu for a saved WebDAV server entry. Edit opens the server dialog, and detail
 * opens WebDavDetailActivity with the entry under "extra_webdav". Delete removes the stored record
 * in a coroutine on the activity's scope. The activity is held weakly, so once it is gone, clicks
 * are consumed with no effect.
 */
package xb.musicplayer.misc.menu

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.core.Registry
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import xb.musicplayer.R
import xb.musicplayer.db.room.AppDatabase
import xb.musicplayer.db.room.model.WebDav
import app.musicplayer.ui.activity.WebDavActivity
import app.musicplayer.ui.activity.WebDavDetailActivity
import app.musicplayer.ui.activity.WebDavDialogUtils

class WebDavPopupListener(activity: WebDavActivity, val webDav: WebDav) : PopupMenu.OnMenuItemClickListener {

    val activityRef: WeakReference<WebDavActivity?> = WeakReference(activity)

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val context = activityRef.get()
        if (context == null)
            return true
        when (item.itemId) {
            R.id.action_edit -> WebDavDialogUtils.showWebDavDialog(context, webDav)
            R.id.action_delete -> context.launch {
                // i is the count returned by the DAO's delete, which is only logged.
                val i = AppDatabase.Companion.getInstance(context.applicationContext).webDavDao().delete(webDav)
                Registry.log.log("delete count: $i")
            }
            R.id.action_detail -> context.startActivity(Intent(context, WebDavDetailActivity::class.java).putExtra("extra_webdav", webDav))
        }
        // Every item is reported as handled, including ids matched by no branch.
        return true
    }
}
