/*
 * One class fills three callback roles, and each role reads owner, extra and payload as different
 * types. As a list callback it records the picked entry and reopens a folder chooser at a matching
 * start path. As a button callback it either deletes a song after confirmation (kind 2) or saves a
 * WebDAV entry. As a Flowable source it walks a folder into a list and emits the collected files.
 * Arguments that don't match the role in use make the casts throw.
 */
package music.scanning

import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import ads.mediation.FolderImporter
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.File
import java.io.Serializable
import kotlin.jvm.internal.Ref
import app.player.listener.CallbackConsumer
import rx.RxSchedulers
import xb.musicplayer.databinding.DialogCreateWebdavBinding
import xb.musicplayer.db.room.model.WebDav
import xb.musicplayer.misc.menu.AudioPopupListener
import xb.musicplayer.misc.menu.DefaultMenuCallback
import xb.musicplayer.misc.menu.MenuCallback
import app.musicplayer.ui.activity.PlayerActivity
import app.musicplayer.ui.activity.WebDavActivity
import app.musicplayer.ui.activity.WebDavDialogUtils
import xb.musicplayer.ui.dialog.FolderChooserDialog

// kind selects which dialog button action runs
class DialogActionHandler(val owner: Any?, val extra: Any?, val payload: Serializable?, val kind: Int) :
    MaterialDialog.ListCallback, FlowableOnSubscribe<File>, MaterialDialog.SingleButtonCallback {

    override fun onSelection(dialog: MaterialDialog, itemView: View?, i: Int, sequence: CharSequence?) {
        val chooser = owner as ScanFolderChooser
        val builder = extra as FolderChooserDialog.Builder
        val selected = payload as Ref.ObjectRef<Choice?>
        // The raw item text is stored even when the chooser opens somewhere else below.
        chooser.chosenPath = sequence.toString()
        val element = selected.element
        // If the picked text equals the remembered choice's volume, the chooser opens in that
        // choice's directory; otherwise it opens at the picked text. A null choice always takes
        // the picked text.
        val path = if (sequence == element?.volume) selected.element!!.directory else sequence.toString()
        builder.initialPath(path)
        builder.show()
    }

    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        when (kind) {
            2 -> {
                val context = owner as PlayerActivity?
                val listener = extra as AudioPopupListener
                // payload must be non-null when the positive button is pressed. Its first entry is
                // passed on as the delete flag.
                val checked = payload as Array<Boolean>?
                if (action == DialogAction.POSITIVE) {
                    val single = RxSchedulers.ioToMain(
                        AppUtils.deleteSong(listener.song.id, "", context, checked!![0], false)
                    )
                    // Success and failure each go to their own CallbackConsumer built around this
                    // dialog's listener and context.
                    single.subscribe(
                        CallbackConsumer(28, MenuCallback(listener, context)),
                        CallbackConsumer(29, DefaultMenuCallback(0, context))
                    )
                }
            }
            else -> {
                // This branch saves on every button, not only the positive one, and the binding
                // must be non-null.
                val activity = owner as WebDavActivity
                val binding = extra as DialogCreateWebdavBinding?
                WebDavDialogUtils.saveWebDav(activity, binding!!, payload as WebDav?)
            }
        }
    }

    override fun subscribe(emitter: FlowableEmitter<File>) {
        val folder = extra as File
        val files = payload as ArrayList<File>
        // The whole folder is collected before the first emission. Entries already in the list are
        // emitted too. An exception thrown here reaches the subscriber's onError through
        // Flowable.create.
        FolderImporter.collectFiles(folder, files)
        for (file in files) {
            // Files are emitted in list order.
            emitter.onNext(file)
        }
        emitter.onComplete()
    }
}
