/*
 * Builder gathers the options and show() attaches it to a new fragment, whose onCreateDialog opens
 * at initialPath. The folder shown lives in current; open() moves it on each pick and refreshes
 * the same dialog's title and list, and the positive button reports it to the callback.
 */
package xb.musicplayer.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Environment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ui.theme.ThemeUtil
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File

/**
 * Lets the user walk the folders of a storage volume and choose one: ".." goes up, a folder name
 * goes in, the choose button picks the folder shown.
 */
class FolderChooserDialog : DialogFragment() {
    private var builder: Builder? = null
    private lateinit var current: File

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only Builder.show() sets builder; without it the fragment shows the platform's default
        // dialog.
        val builder = builder ?: return super.onCreateDialog(savedInstanceState)
        // Set once per fragment, so a dialog built again keeps the folder the user reached.
        if (!::current.isInitialized) current = File(builder.initialPath)
        // autoDismiss(false) keeps the dialog up while open() handles item picks; both buttons
        // dismiss it themselves.
        return ThemeUtil.createThemedDialog(requireActivity())
            .title(current.absolutePath)
            .items(entries())
            .itemsCallback { dialog, _, position, _ -> open(dialog, position) }
            .autoDismiss(false)
            .positiveText(builder.chooseButton)
            .negativeText(android.R.string.cancel)
            .onPositive { dialog, _ ->
                dialog.dismiss()
                builder.callback?.onFolderSelection(this, current)
            }
            .onNegative { dialog, _: DialogAction -> dialog.dismiss() }
            .build()
    }

    /**
     * Unreadable folders make listFiles return null, giving an empty list; sorting ignores case.
     */
    private fun folders(): List<File> =
        current.listFiles { file -> file.isDirectory && !file.isHidden }?.sortedBy { it.name.lowercase() } ?: emptyList()

    private fun entries(): List<String> {
        val names = folders().map { it.name }
        return if (current.parentFile != null) listOf("..") + names else names
    }

    private fun open(dialog: MaterialDialog, position: Int) {
        val up = current.parentFile != null
        // With a parent, position 0 is ".." and position p is folders()[p - 1], e.g. position 3
        // opens the third folder; at a root, positions map straight.
        current = if (up && position == 0) current.parentFile!! else folders()[if (up) position - 1 else position]
        dialog.setTitle(current.absolutePath)
        dialog.setItems(*entries().toTypedArray())
    }

    class Builder(private val activity: Activity) {
        var chooseButton = android.R.string.ok
        var allowNewFolder = false
        var newFolderButton = 0
        var tag = "[MD_FOLDER_SELECTOR]"
        var callback: FolderChooserCallback? = null
        var initialPath: String = Environment.getExternalStorageDirectory().absolutePath

        fun chooseButton(resId: Int) = apply { chooseButton = resId }

        fun allowNewFolder(allow: Boolean, buttonRes: Int) = apply {
            allowNewFolder = allow
            newFolderButton = buttonRes
        }

        fun tag(tag: String) = apply { this.tag = tag }

        fun callback(callback: FolderChooserCallback) = apply { this.callback = callback }

        fun initialPath(path: String?) = apply { if (path != null) initialPath = path }

        fun show(): FolderChooserDialog {
            val dialog = FolderChooserDialog()
            dialog.builder = this
            // The activity must be a FragmentActivity, or this cast throws.
            dialog.show((activity as FragmentActivity).supportFragmentManager, tag)
            return dialog
        }
    }
}
