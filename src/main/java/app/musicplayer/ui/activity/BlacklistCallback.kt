/*
 * Turns MaterialDialog results into settings work, with mode and param deciding what each callback
 * does. A multi-choice pick either starts a background import for each chosen system playlist,
 * keeping each subscription in SettingActivity.importResults, or stores the chosen library tabs. A
 * single pick imports the playlist at param's Uri under the picked text. A button click removes
 * the path in param from the blacklist preference and tells MediaStore observers that audio
 * content changed.
 */
package app.musicplayer.ui.activity

import android.view.View
import app.core.Registry
import app.prefs.SharedPrefs
import io.reactivex.Single
import music.scanning.BackgroundTask
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import app.helper.PlaylistImportHelper
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import rx.RxSchedulers

class BlacklistCallback(val activity: AppCompatActivity, val param: Any?, val mode: Int) : MaterialDialog.SingleButtonCallback, MaterialDialog.ListCallback,
    MaterialDialog.ListCallbackMultiChoice {
    /**
     * Modes 0 and 1: the library tabs picked, saved in the order shown as "library_category".
     * Mode 4: the system's playlists picked (param maps each name to its song ids) become playlists.
     */
    override fun onSelection(dialog: MaterialDialog, which: Array<Int>, text: Array<CharSequence>): Boolean {
        if (which.isEmpty()) return false
        if (mode == 4) {
            // Dialog positions index this list, so the dialog items must be listed in the map's
            // own order.
            val entries = (param as Map<*, *>).entries.toList()
            for (index in which) {
                (activity as SettingActivity).importResults.add(RxSchedulers.ioToMain(
                    Single.fromCallable(BackgroundTask(2, entries[index]))).subscribe({}, { Registry.log.error(it) }))
            }
            return true
        }
        // Positions are sorted and then numbered, so picks [3, 0, 2] store Library(0, 0),
        // Library(2, 1) and Library(3, 2).
        val libraries = which.sorted().mapIndexed { order, tag -> xb.musicplayer.bean.misc.Library(tag, order) }
        SharedPrefs.putString(activity, "Setting", "library_category", com.google.gson.Gson().toJson(libraries))
        return true
    }

    override fun onSelection(dialog: MaterialDialog, itemView: View?, index: Int, input: CharSequence?) {
        val activity = activity as SettingActivity
        activity.importResults.add(PlaylistImportHelper.importPlaylist(activity, param as Uri, input.toString(), false))
    }

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        val activity = activity as SettingActivity
        // A new set is edited, which leaves activity.blacklistPaths as it was.
        val blacklist = LinkedHashSet<String>(activity.blacklistPaths)
        val iterator = blacklist.iterator()
        while (iterator.hasNext()) {
            // contentEquals compares characters, so a String path matches a CharSequence param
            // with the same text.
            if (iterator.next().contentEquals(param as CharSequence)) {
                iterator.remove()
                break
            }
        }
        SharedPrefs.putStringSet(activity, "blacklist", blacklist)
        activity.contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
    }
}
