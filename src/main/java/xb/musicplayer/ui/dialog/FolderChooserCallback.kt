package xb.musicplayer.ui.dialog

import java.io.File

/** Told which folder was chosen in a FolderChooserDialog. */
interface FolderChooserCallback {
    fun onFolderSelection(dialog: FolderChooserDialog, folder: File)
}
