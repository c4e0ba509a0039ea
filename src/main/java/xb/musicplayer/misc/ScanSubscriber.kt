package xb.musicplayer.misc

import android.media.MediaScannerConnection
import android.provider.MediaStore
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import ads.mediation.FolderImporter
import io.reactivex.FlowableSubscriber
import java.io.File
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscription
import xb.musicplayer.R
import app.musicplayer.util.ToastUtils

class ScanSubscriber(val dialog: MaterialDialog, val subscription: Ref.ObjectRef<Subscription>,
                     val scannerConnection: Ref.ObjectRef<MediaScannerConnection?>,
                     val holder: FolderImporter) : FlowableSubscriber<File> {
    // Files handed to the scanner and not scanned yet, and whether the last one was handed;
    // disconnecting (on dismiss) before the last scan ends would drop that file.
    private var pending = 0
    private var complete = false

    override fun onSubscribe(s: Subscription) {
        dialog.show()
        // Stored so ScanConnectionClient can request the next file after each scan.
        subscription.element = s
        // Only one file is requested at a time; the next request comes from onScanCompleted.
        s.request(1)
    }

    override fun onComplete() {
        complete = true
        if (pending == 0) finish()
    }

    /** Called on the main thread once the scanner has a file; the import ends with the last one. */
    fun scanned() {
        pending--
        if (complete && pending == 0) finish()
    }

    private fun finish() {
        dialog.dismiss()
        ToastUtils.show(holder.mContext, holder.mContext.getString(R.string.add_done))
        // Notifies observers of external audio media so they reload the newly scanned files.
        holder.mContext.contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
    }

    override fun onNext(file: File) {
        val str = file.absolutePath
        dialog.setContent(str)
        // If no connection is stored, the file is not scanned.
        scannerConnection.element?.scanFile(file.absolutePath, "audio/*")?.also { pending++ }
    }

    override fun onError(throwable: Throwable) {
        dialog.dismiss()
        ToastUtils.showError(holder.mContext, R.string.action_failed, throwable.toString())
    }

}
