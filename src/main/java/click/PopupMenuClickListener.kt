/*
 * Opens a popup menu anchored at the tapped view for one WebDAV entry; WebDavItemPopupListener
 * handles the picked item, given the activity, the adapter's WebDav connection, the entry and the
 * adapter wrapped in WebDavAdapterHolder.
 */
package click

import android.view.View
import androidx.appcompat.widget.PopupMenu
import webdav.WebDavEntry
import xb.musicplayer.R
import xb.musicplayer.misc.menu.WebDavItemPopupListener
import xb.musicplayer.ui.activity.base.BaseActivity
import xb.musicplayer.ui.adapter.WebDavAdapterHolder
import xb.musicplayer.ui.adapter.WebDavDetailAdapter

/** Kind 2: a WebDAV file's menu button opens the file's menu. */
class PopupMenuClickListener(
    private val kind: Int,
    private val holder: WebDavDetailAdapter.DetailHolder,
    private val entry: WebDavEntry,
    private val adapter: WebDavDetailAdapter,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any context other than a BaseActivity makes the tap do nothing.
        val activity = view.context as? BaseActivity ?: return
        PopupMenu(activity, view).apply {
            menuInflater.inflate(R.menu.menu_webdav_item, menu)
            setOnMenuItemClickListener(WebDavItemPopupListener(activity, adapter.webDav, entry, WebDavAdapterHolder(adapter)))
        }.show()
    }
}
