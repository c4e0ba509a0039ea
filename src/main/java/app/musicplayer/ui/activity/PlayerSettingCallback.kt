/*
 * Serves PlayerSettingActivity as its ad listener, its desktop-lyric switch listener and its
 * folder-chooser listener. A loaded ad view replaces whatever sits in navigationPlaceholder, and
 * closing the ad hides and empties the placeholder. Turning lyrics on without overlay permission
 * opens PermissionDialog, whose ResultCallback in mode 0 can lead to the system overlay settings.
 * Otherwise the description text changes and a local broadcast carries the new state. A chosen
 * folder goes to FolderImporter.
 */
package app.musicplayer.ui.activity

import adcallback.AdCallback
import android.util.Log
import android.view.View
import ads.mediation.FolderImporter
import app.util.device.DeviceUtils
import app.common.CommonUtils
import java.io.File
import preference.OnSwitchChangeListener
import music.scanning.FolderChooserListener
import music.scanning.ScanFolderChooser
import viewtree.LayoutChangeListener
import xb.musicplayer.R
import xb.musicplayer.ui.dialog.PermissionDialog
import app.musicplayer.util.FileUtils
import app.musicplayer.util.PlayerIntents

class PlayerSettingCallback(val activity: PlayerSettingActivity) :
    OnSwitchChangeListener, AdCallback,
    FolderChooserListener {

    override fun onAdRequest() {
    }

    override fun onLoaded(adView: View?) {
        // A null view leaves the placeholder as it was.
        adView?.let {
            activity.binding.navigationPlaceholder.visibility = View.VISIBLE
            // The placeholder is cleared first so that repeated loads never stack ad views.
            activity.binding.navigationPlaceholder.removeAllViews()
            activity.binding.navigationPlaceholder.addView(it)
            it.viewTreeObserver.addOnGlobalLayoutListener( LayoutChangeListener(it,2,activity))
        }

    }

    override fun onLoadFailed(errorCode: Int, msg: String) {
    }

    override fun onAdShow() {
    }

    override fun onAdClose() {
        activity.binding.navigationPlaceholder.visibility = View.GONE
        activity.binding.navigationPlaceholder.removeAllViews()
    }

    override fun onSwitchChanged(isDesktopLyricEnabled: Boolean) {
        val activity = activity;

        if (isDesktopLyricEnabled){
            if (!DeviceUtils.hasOverlayPermission(activity)){
                PermissionDialog(activity,
                    1004,
                    ResultCallback(0, activity)).show()
                // Returning here leaves the description text unchanged and sends no broadcast.
                return
            }
        }

        val msg = "isChecked...>$isDesktopLyricEnabled"
        if (CommonUtils.debugEnabled) Log.d("FySpringSSS", msg)

        activity.binding.switchDescBottom.setText(if (isDesktopLyricEnabled) R.string.enable_desktop_lyrics else R.string.disable_desktop_lyrics)

        val intent = PlayerIntents.createIntent(17, false)
        // The extra is read from the switch itself rather than from the callback argument.
        intent.putExtra("DesktopLyric", activity.binding.desktopLyricSwitchBottom.isChecked)
        FileUtils.sendLocalBroadcast(intent)

    }

    /**
     * A folder has been chosen
     */
    override fun onFolderChosen(dialog: ScanFolderChooser, folder: File) {
        FolderImporter(activity).importFolder(folder)
    }
}
