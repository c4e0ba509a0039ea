/*
 * Drives a folder import through the media scanner, one file at a time. Once the scanner connects,
 * DialogActionHandler feeds a Flowable of files on the io scheduler to ScanSubscriber on the main
 * thread, which hands each file to the scanner. Each finished scan notifies the subscriber and
 * requests one more file. The Subscription and the scanner connection are shared with the
 * subscriber through Ref holders.
 */
package xb.musicplayer.misc

import android.media.MediaScannerConnection
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import ads.mediation.FolderImporter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.jvm.internal.Ref
import app.core.Registry
import org.reactivestreams.Subscription
import music.scanning.DialogActionHandler

class ScanConnectionClient(val holder: FolderImporter, val file: File, val files: ArrayList<File>,
                           val dialog: MaterialDialog, val subscription: Ref.ObjectRef<Subscription>,
                           val scannerConnection: Ref.ObjectRef<MediaScannerConnection?>)
    : MediaScannerConnection.MediaScannerConnectionClient {
    private val subscriber = ScanSubscriber(dialog, subscription, scannerConnection, holder)

    override fun onMediaScannerConnected() {
        val listener = DialogActionHandler(holder, file, files, 1)
        // BUFFER queues files emitted ahead of demand, since downstream asks for only one at a
        // time.
        Flowable.create(listener, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    override fun onScanCompleted(path: String, uri: Uri?) {
        // Posted to the main thread, where onNext also changes the subscriber's pending count.
        AndroidSchedulers.mainThread().scheduleDirect { subscriber.scanned() }
        // One request per finished scan, after the initial request(1) in onSubscribe, keeps a
        // single scan in flight.
        subscription.element?.request(1L)
        Registry.log.apply {
            setTag("MediaScanner")
            log("onScanCompleted, path: $path uri: $uri")
        }
    }

}
