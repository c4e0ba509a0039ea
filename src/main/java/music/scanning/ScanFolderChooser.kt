/*
 * Lets the user pick a folder to scan and remembers the last pick in shared preferences as JSON of
 * a Choice. showChooser reads the saved Choice and, on Android 11 and later, lists storage volume
 * roots. When more than one volume exists, it first asks for a volume and stores it in chosenPath.
 * The folder dialog then opens at the saved directory only if that directory was picked on the
 * same volume. onFolderSelection saves chosenPath with the chosen folder and notifies the
 * listener.
 */
package music.scanning

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import app.dialogs.DialogHelper
import app.prefs.SharedPrefs
import com.google.gson.Gson
import java.io.File
import xb.musicplayer.ui.dialog.FolderChooserCallback
import xb.musicplayer.ui.dialog.FolderChooserDialog

class ScanFolderChooser(val activity: Activity, val listener: FolderChooserListener?) : FolderChooserCallback {

    /**
     * Holds the volume tapped in the volume list. It stays null when no list was shown, and the
     * single-volume branch later matches on that null.
     */
    var chosenPath: String? = null

    /** Remembers the folder (with its volume) for next time and hands it to the listener. */
    override fun onFolderSelection(dialog: FolderChooserDialog, folder: File) {
        SharedPrefs.putString(activity, "Setting", "manual_scan_folder", Gson().toJson(Choice(chosenPath, folder.absolutePath)))
        listener?.onFolderChosen(this, folder)
    }

    fun showChooser() {
        val fcb = FolderChooserDialog.Builder(activity)
            .chooseButton(2131886345)
            .allowNewFolder(false, 0)
            .tag("Scan")
            .callback(this)

        // Any exception while reading or parsing the saved JSON yields null, so no saved start
        // path is used.
        val initialPath: Choice? = try {
            Gson().fromJson(
                SharedPrefs.getString(activity, "Setting", "", "manual_scan_folder"),
                Choice::class.java
            )
        } catch (th: Throwable) {
            null
        }
        val volumnList = mutableListOf<String>()
        val storageManager = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && storageManager != null) {
            val storageVolumes = storageManager.getStorageVolumes()
            if (storageVolumes != null) {
                for (sv in storageVolumes) {
                    if (sv != null) {
                        val directory = sv.getDirectory()
                        if (directory != null) {
                            volumnList.add(directory.absolutePath)
                        }
                    }
                }
            }
        }
        // With two or more volumes, such as internal storage and an SD card, the folder dialog
        // opens only after a volume is tapped.
        if (volumnList.size > 1) {
            val volumeDialog = DialogHelper.init(activity)
            volumeDialog.items(volumnList)
            volumeDialog.itemsCallback { _, _, _, text ->
                // The saved directory is only reused on the volume it was picked from
                val volume = text.toString()
                chosenPath = volume
                if (initialPath != null && initialPath.volume == volume) {
                    fcb.initialPath(initialPath.directory)
                } else {
                    fcb.initialPath(volume)
                }
                fcb.show()
            }
            volumeDialog.show()
        } else {
            // With one volume or none, a saved directory is reused only if it was saved with a
            // null volume, that is, from this same branch.
            var path: String? = null
            if (initialPath != null && initialPath.volume == null) {
                path = initialPath.directory
            }
            if (path != null) {
                fcb.initialPath(path)
            }
            fcb.show()
        }
    }
}
