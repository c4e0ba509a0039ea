/*
 * Relays a finished media scan to the content resolver so that observers of the scanned song's uri
 * learn it changed.
 */
package music.scanning

import android.media.MediaScannerConnection
import android.net.Uri

class ScanCompletionListener(val owner: SongTagEditor) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // uri is null when the scan failed
        if (uri != null) {
            owner.activity.contentResolver.notifyChange(uri, null)
        }
    }
}
