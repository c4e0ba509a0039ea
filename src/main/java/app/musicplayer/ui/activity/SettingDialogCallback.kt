/*
 * Routes the setting screen's dialog answers by kind. As a list callback it handles playlist
 * import and export, scan size, lock screen, headset auto-play, language, notification color, a
 * per-item confirmation and cover download. As a button callback it handles cache clearing, cover
 * reset, blacklist clearing and a three-button dialog. Most branches save the choice in "Setting"
 * preferences and then refresh whatever depends on it. Some branches open a follow-up dialog that
 * reuses this class with a new kind, for example 8 after a cover-download pick, or 9 after the
 * neutral button.
 */
package app.musicplayer.ui.activity

import android.view.View
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.helper.LocaleHelper
import app.prefs.SharedPrefs
import app.ui.theme.ThemeUtil
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.musicplayer.util.MediaRepository
import app.musicplayer.util.ToastUtils
import rx.RxSchedulers

class SettingDialogCallback(val activity: SettingActivity, val kind: Int) :
        MaterialDialog.SingleButtonCallback, MaterialDialog.ListCallback {

    /**
     * Kinds 0, 8, 9 and any other unlisted kind land in the cover-download branch at the end.
     */
    override fun onSelection(dialog: MaterialDialog, itemView: View?, index: Int, sequence: CharSequence?) {
        when (kind) {
            1 -> {
                if (index == 0) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    intent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("m3u")
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    try {
                        // Request codes 258, 259 and 260 are distinct, so the activity's result
                        // handling can tell import, export and folder choice apart.
                        activity.startActivityForResult(intent, 258)
                    } catch (e: ActivityNotFoundException) {
                        ToastUtils.show(activity, activity.getString(2131886112))
                    }
                } else {
                    // Success goes to SettingResultHandler kind 1, which lists the map's keys, and
                    // an error goes to kind 2, which shows the error text in a toast.
                    RxSchedulers.ioToMain(Single.fromCallable(PlaylistMapLoader()))
                        .subscribe(DispatchConsumer(8, SettingResultHandler(activity, 1)), DispatchConsumer(9, SettingResultHandler(activity, 2)))
                }
            }
            2 -> {
                val sizes = activity.scanSizes
                // Index selects from the activity's scanSizes, so the list must be in the same
                // order. The size is saved, set on MediaRepository, and a change on the external
                // audio URI notifies its content observers.
                SharedPrefs.putInt(activity, "Setting", "scan_size", sizes[index])
                MediaRepository.scanSize = sizes[index]
                activity.contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
            }
            3 -> {
                SharedPrefs.putInt(activity, "Setting", "lockScreen", index)
                activity.binding.lockScreenText.setText(
                    if (index != 0) {
                        if (index != 1) 2131886544 else 2131886867
                    } else 2131886286
                )
            }
            4 -> SharedPrefs.putInt(activity, "Setting", "auto_play_headset_plug_in", index)
            5 -> {
                SharedPrefs.putInt(activity, "Setting", "language", index)
                LocaleHelper.languageIndex = index
                LocaleHelper.applyLocale(activity)
                // Starts MainActivity as a new task and clears the old one, so every screen is
                // rebuilt under the new locale.
                val restart = Intent(activity, MainActivity::class.java)
                restart.action = Intent.ACTION_MAIN
                restart.addCategory(Intent.CATEGORY_LAUNCHER)
                restart.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(restart)
            }
            // Index 0 turns the setting on; every other index turns it off.
            6 -> SharedPrefs.putBoolean(
                activity,
                "Setting",
                "notify_system_color",
                index == 0
            )
            7 -> {
                // The picked text is kept on the activity for when the export result arrives, and
                // it also names the file, e.g. Road becomes "Road.m3u".
                activity.exportPlaylistName = sequence!!.toString()
                val exportIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("m3u")
                    addCategory(Intent.CATEGORY_OPENABLE)
                    putExtra(Intent.EXTRA_TITLE, "$sequence.m3u")
                }
                try {
                    activity.startActivityForResult(exportIntent, 259)
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.show(activity, activity.getString(2131886112))
                }
            }
            10 -> {
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.title(2131886776)
                builder.content(activity.getString(2131886413, sequence))
                // Confirming passes the picked text to BlacklistCallback kind 2.
                builder.onPositive(BlacklistCallback(activity, sequence, 2))
                builder.positiveText(2131886367)
                builder.negativeText(2131886331)
                builder.show()
            }
            else -> {
                activity.binding.autoDownloadCoverText.text = sequence
                // This can only move the flag from false to true: it is set when the text matches
                // either of two strings, and it stays true if it was already true.
                activity.coverSettingChanged = activity.coverSettingChanged ||
                    (activity.getString(2131887087) == sequence ||
                    activity.getString(2131886134) == sequence) &&
                    sequence != null
                // A pick with no text throws here.
                val text = sequence!!
                // Picking this label also asks for confirmation, and the positive button runs kind
                // 8.
                if (activity.getString(2131886683) == text) {
                    val builder = ThemeUtil.createThemedDialog(activity)
                    builder.title(2131886357)
                    builder.positiveText(2131886367)
                    builder.negativeText(2131886331)
                    builder.onPositive(SettingDialogCallback(activity, 8))
                    builder.show()
                }
                // The label text itself is stored, not the index.
                SharedPrefs.putString(activity, "Setting", "auto_download_album_cover", text.toString())
            }
        }
    }

    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        when (kind) {
            0 -> {
                // Glide's clearMemory must run on the main thread, so it runs here;
                // ClearCacheAction runs later on Schedulers.io.
                com.bumptech.glide.Glide.get(activity).clearMemory()
                Completable.fromAction(ClearCacheAction(activity, 0)).subscribeOn(Schedulers.io()).subscribe()
            }
            8 -> {
                SharedPrefs.clear(activity, "Cover")
                com.bumptech.glide.Glide.get(activity).clearMemory()
                Completable.fromAction(ClearCacheAction(activity, 1)).subscribeOn(Schedulers.io()).subscribe()
                activity.coverSettingChanged = true
            }
            9 -> {
                // Replaces the blacklist with an empty set, then notifies the audio URI as in the
                // scan-size branch, so observers reload.
                SharedPrefs.putStringSet(activity, "blacklist", mutableSetOf<String>())
                activity.contentResolver.notifyChange((MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), null)
            }
            else -> when (action) {
                DialogAction.NEUTRAL -> {
                    val builder = ThemeUtil.createThemedDialog(activity)
                    builder.title(2131886355)
                    builder.content(2131886354)
                    builder.negativeText(2131886331)
                    builder.positiveText(2131886367)
                    builder.onPositive(SettingDialogCallback(activity, 9))
                    builder.show()
                }
                DialogAction.POSITIVE -> {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    activity.startActivityForResult(intent, 260)
                }
                DialogAction.NEGATIVE -> {}
            }
        }
    }

}

/** A single-choice list that answers through a plain list callback: the choice is taken and the list closes. */
fun MaterialDialog.Builder.itemsCallbackSingleChoice(selectedIndex: Int, callback: MaterialDialog.ListCallback): MaterialDialog.Builder =
    itemsCallbackSingleChoice(selectedIndex) { dialog, itemView, which, text ->
        callback.onSelection(dialog, itemView, which, text)
        // True lets the tapped item become the checked one; ListCallback returns nothing, so it
        // cannot veto the pick.
        true
    }
