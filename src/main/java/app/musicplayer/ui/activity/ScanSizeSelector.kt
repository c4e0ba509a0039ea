/*
 * Applies the size chosen at index: it saves scanSizes[index] under scan_size, mirrors it into
 * MediaRepository.scanSize, then notifies observers of the external audio MediaStore URI. An index
 * outside scanSizes throws.
 */
package app.musicplayer.ui.activity

import android.provider.MediaStore
import app.musicplayer.util.MediaRepository
import app.prefs.SharedPrefs

class ScanSizeSelector(val activity: PlayerSettingActivity, val index:Int): () -> Unit {
    override fun invoke() {
        SharedPrefs.putInt(
            activity,
            "Setting",
            "scan_size",
            activity.scanSizes[index]
        )
        MediaRepository.scanSize = activity.scanSizes[index]
        activity.contentResolver?.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
    }
}
