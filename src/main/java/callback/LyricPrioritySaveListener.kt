/*
 * Saves the lyric sources' priority when the dialog's button fires: the adapter's items become
 * JSON in the "Lyric" preferences, then the dialog closes.
 */
package callback

import app.prefs.SharedPrefs
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import xb.musicplayer.ui.adapter.LyricPriorityAdapter
import xb.musicplayer.ui.dialog.LyricPriorityDialog

/** Save: the order on screen is kept under "priority_lyric" and the dialog closes. */
class LyricPrioritySaveListener(val dialog: LyricPriorityDialog, val adapter: LyricPriorityAdapter) :
    MaterialDialog.SingleButtonCallback {
    override fun onClick(materialDialog: MaterialDialog, which: DialogAction) {
        // The JSON keeps the items in the adapter's current order.
        SharedPrefs.putString(materialDialog.context, "Lyric", "priority_lyric", Gson().toJson(adapter.items))
        dialog.dismiss()
    }
}
