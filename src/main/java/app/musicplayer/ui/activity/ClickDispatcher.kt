/*
 * Dispatches a button click by kind. 0 finishes ChildHolderActivity, 1 opens WebDavActivity from
 * RemoteFragment's context, and 2 runs ToolbarActivity's navigation handler. Any other kind shows
 * the WebDAV dialog for WebDavActivity. target must match the kind, or the click throws
 * ClassCastException.
 */
package app.musicplayer.ui.activity

import android.content.Intent
import android.view.View

/**
 * 按钮点击分发器，kind 为分支编号。
 */
class ClickDispatcher(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as ChildHolderActivity).finish()
            1 -> (target as RemoteFragment).let {
                it.startActivity(Intent(it.requireContext(), WebDavActivity::class.java))
            }
            2 -> (target as ToolbarActivity).onNavigationClick()
            else -> WebDavDialogUtils.showWebDavDialog(target as WebDavActivity, null)
        }
    }
}
