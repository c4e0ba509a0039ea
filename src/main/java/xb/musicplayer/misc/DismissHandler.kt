/*
 * Dismiss listener whose action depends on kind: with 0, target is a Ref holding a
 * MediaScannerConnection that gets disconnected; any other kind treats target as an
 * AddtoPlayListDialog and dismisses it.
 */
package xb.musicplayer.misc

import android.content.DialogInterface
import android.media.MediaScannerConnection
import kotlin.jvm.internal.Ref
import xb.musicplayer.ui.dialog.AddtoPlayListDialog

class DismissHandler(val kind: Int, val target: Any) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val scannerConnection = target as Ref.ObjectRef<MediaScannerConnection>
                // Does nothing while the Ref still holds null.
                scannerConnection.element?.disconnect()
            }
            else -> {
                (target as AddtoPlayListDialog).apply {
                    dismiss()
                }
            }
        }
    }
}
