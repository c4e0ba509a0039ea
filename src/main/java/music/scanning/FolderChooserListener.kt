package music.scanning

import java.io.File

/** Told which folder the user picked in the scan-folder chooser. */
interface FolderChooserListener {
    fun onFolderChosen(chooser: ScanFolderChooser, folder: File)
}
