/*
 * Handles the two clicks a SongFragment sets up, picked by kind. Kind 0 opens search. Any other
 * kind starts a scan, but only when storage permission is held. Without it, a PermissionDialog
 * with request code 1003 opens, and its result goes through ActionResultHandler kind 1, which
 * wraps FragmentCallback kind 10 for the fragment.
 */
package xb.musicplayer.ui.fragment

import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentActivity

import app.musicplayer.ui.activity.SearchActivity
import app.musicplayer.ui.activity.ActionResultHandler
import common.StoragePermission
import xb.musicplayer.ui.dialog.PermissionDialog

import app.player.listener.FragmentCallback

class SongClickListener(
    private val fragment: SongFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.startActivity(Intent(fragment.context, SearchActivity::class.java))
            }
            else -> {
                // With the permission already held, the scan starts at once without any dialog.
                if (StoragePermission.isGranted()) {
                    fragment.startScan()
                } else {
                    val listener = FragmentCallback(10, fragment)
                    val activity: FragmentActivity? = fragment.activity
                    // A fragment that is no longer attached to an activity shows no dialog, so the
                    // click does nothing.
                    if (activity != null) {
                        PermissionDialog(
                            activity, 1003,
                            ActionResultHandler(activity, listener, 1)
                        ).show()
                    }
                }
            }
        }
    }
}
