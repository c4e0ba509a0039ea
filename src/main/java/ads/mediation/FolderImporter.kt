/*
 * importFolder shows a progress dialog and opens a MediaScannerConnection to the folder. The
 * connection's client is a ScanConnectionClient that gets the folder, an empty file list, the
 * dialog, and Ref boxes for a subscription and the connection. collectFiles fills such a list
 * recursively. The boxes let the dismiss handler and the client share values that are assigned
 * after they are created.
 */
package ads.mediation

import android.app.Activity
import android.media.MediaScannerConnection
import app.dialogs.DialogHelper
import org.reactivestreams.Subscription
import xb.musicplayer.R
import xb.musicplayer.misc.DismissHandler
import xb.musicplayer.misc.ScanConnectionClient
import java.io.File
import kotlin.jvm.internal.Ref

/** Scans every audio file of a folder into the media store, one file at a time, with progress. */
class FolderImporter(activity: Activity) {
    val mContext: Activity = activity

    fun importFolder(folder: File) {
        val files = ArrayList<File>()
        val dialog = DialogHelper.progressBuilder(mContext, folder.absolutePath).title(R.string.scanning).build()
        val subscription = Ref.ObjectRef<Subscription>()
        val connection = Ref.ObjectRef<MediaScannerConnection?>()
        // The handler gets the connection box rather than the connection, because the connection
        // is created only afterwards.
        dialog.setOnDismissListener(DismissHandler(0, connection))
        connection.element = MediaScannerConnection(
            mContext.applicationContext,
            ScanConnectionClient(this, folder, files, dialog, subscription, connection)
        ).also { it.connect() }
    }

    companion object {
        /**
         * Extensions are compared lower-cased, so "Track.MP3" counts as audio.
         */
        private val AUDIO = setOf("mp3", "flac", "ogg", "m4a", "aac", "wav", "wma", "ape", "opus", "amr")

        /** Adds the audio files under folder, at any depth, to files. */
        @JvmStatic
        fun collectFiles(folder: File, files: ArrayList<File>) {
            // A null listFiles (unreadable path or not a directory) adds nothing. Entries are
            // sorted by name per folder with subfolders entered in place, so files come in
            // depth-first alphabetical order.
            folder.listFiles()?.sortedBy { it.name }?.forEach { file ->
                if (file.isDirectory) collectFiles(file, files)
                else if (file.extension.lowercase() in AUDIO) files.add(file)
            }
        }
    }
}
