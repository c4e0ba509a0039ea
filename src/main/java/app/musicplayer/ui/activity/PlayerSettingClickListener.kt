/*
 * Handles clicks on the player settings screen in two modes. Mode 0, the desktop lyric switch,
 * only raises the overlay permission dialog, while any other mode branches on the clicked view's
 * id. Rows h0 to h4 run PlayerSwitchAction 0 to 4 through activity.showAdThen, the folder and scan
 * size rows open a chooser or dialog, and unmatched ids do nothing. It reads the activity's
 * binding and scanSizes, so the activity must have built its views first.
 */
package app.musicplayer.ui.activity

import android.view.View
import app.prefs.SharedPrefs
import com.google.gson.Gson
import common.PermissionRegistry
import app.util.device.DeviceUtils
import app.helper.EqualizerHelper
import common.StoragePermission
import music.scanning.ScanFolderChooser
import app.ui.theme.ThemeUtil
import xb.musicplayer.R
import xb.musicplayer.bean.misc.Library
import xb.musicplayer.ui.dialog.FilterSizeDialog
import xb.musicplayer.ui.dialog.PermissionDialog
import app.musicplayer.util.MediaRepository
import app.musicplayer.util.ToastUtils

class PlayerSettingClickListener(val activity: PlayerSettingActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // isChecked is read at click time. The dialog appears only when the switch reads
                // unchecked and overlay permission is missing; otherwise this listener does
                // nothing.
                if (!activity.binding.desktopLyricSwitchBottom.isChecked && !DeviceUtils.hasOverlayPermission(activity)) {
                    val dialog = PermissionDialog(activity, 1004, ResultCallback(0, activity))
                    dialog.show()
                }
            }
            else -> when(v?.id){
                R.id.id_h0_bottom -> {
                    // Same gate as mode 0, but the return keeps showAdThen from being called while
                    // overlay permission is still missing.
                    if (!activity.binding.desktopLyricSwitchBottom.isChecked && !DeviceUtils.hasOverlayPermission(activity)) {
                        val dialog = PermissionDialog(activity, 1004, ResultCallback(0, activity))
                        dialog.show()
                        return
                    }
                    // The action index matches the row: h0 maps to 0, and so on through h4 to 4.
                    activity.showAdThen(PlayerSwitchAction(activity, 0))
                }
                R.id.id_h1_bottom->{
                    activity.showAdThen(PlayerSwitchAction(activity, 1))
                }
                R.id.id_h2_bottom->{
                    activity.showAdThen(PlayerSwitchAction(activity, 2))
                }
                R.id.id_h3_bottom->{
                    activity.showAdThen(PlayerSwitchAction(activity, 3))
                }
                R.id.id_h4_bottom->{
                    activity.showAdThen(PlayerSwitchAction(activity, 4))
                }
                R.id.equalizer_item->{
                    EqualizerHelper.openEffectPanel(activity)
                }
                R.id.folder_bottom->{
                    // This is the same check that sets hasStoragePermission in initViews. When it passes, the
                    // chooser opens directly; otherwise action 5 waits behind permission dialog
                    // 1003.
                    if (StoragePermission.isGranted()) {
                        ScanFolderChooser(activity, PlayerSettingCallback(activity)).showChooser()
                    } else {
                        val action = PlayerSwitchAction(activity, 5)
                        val dialog = PermissionDialog(activity, 1003, ActionResultHandler(activity, action, 0))
                        dialog.show()
                    }
                }
                R.id.scan_size_row_bottom->{
                    val registry = PermissionRegistry.instance
                    // The size dialog opens only when this check returns false; otherwise the
                    // click has no effect.
                    if (!registry.check(registry.permission)) {
                        // Falls back to the last option when the saved size is not in the list
                        var dialogId = 0
                        // Finds the position of the saved size. With scanSize 1048576 the loop
                        // breaks at i = 2, so dialogId is 2. With a size not in the list, the loop
                        // ends at the last index, 4.
                        for (i in activity.scanSizes.indices) {
                            dialogId = i
                            if (activity.scanSizes[i] == MediaRepository.scanSize) {
                                break
                            }
                        }
                        val dialog = FilterSizeDialog(activity, dialogId, SizeSelectedCallback(3, activity))
                        dialog.show()
                    }
                }
                R.id.library_category_row_bottom -> {
                    val libraryJson = SharedPrefs.getString(activity, "Setting", Library.DEFAULT_VALUE, "library_category")
                    val gson = Gson()
                    // Gson returns null for an empty JSON string, so libraryList may be null; the
                    // check below sends both null and empty lists to the toast.
                    val libraryList = gson.fromJson<List<Library>>(libraryJson, LibraryListTypeToken().type)
                    if (libraryList?.isNotEmpty() == true) {
                        val selectedList = ArrayList<Int>()
                        for (library in libraryList) {
                            // Each library's tag becomes a preselected index in the multi-choice
                            // dialog.
                            selectedList.add(library.tag)
                        }
                        val categoryLabels = Library.getAllLibraryString(activity)
                        if (categoryLabels != null) {
                            val dialog = ThemeUtil.createThemedDialog(activity)
                            dialog.title(R.string.library_category)
                            dialog.positiveText(R.string.ok)
                            dialog.items(categoryLabels)
                            val selectedArray = selectedList.toTypedArray()
                            val callback = BlacklistCallback(activity, libraryList, 0)
                            dialog.itemsCallbackMultiChoice(selectedArray, callback)
                            dialog.show()
                        }
                    } else {
                        ToastUtils.showShort(activity, activity.getString(R.string.library_no_tab))
                    }
                }
            }
        }
    }
}
