package action

import androidx.fragment.app.DialogFragment
import app.musicplayer.util.ToastUtils
import xb.musicplayer.R

/** Kind 13: songs went into the named playlist; the dialog's screen says so. */
class ResultHandler(private val kind: Int, private val dialog: DialogFragment, private val name: String) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val context = dialog.context ?: return
        if (kind == 13) ToastUtils.show(context, context.getString(R.string.add_to_playlist_done, name))
    }
}
