/*
 * Handles a button press on an update dialog, using the Context that the dispatcher's target holds
 * weakly, so nothing happens once that Context is collected. The mode chosen at construction
 * decides between starting the download service and writing a true flag under the "Update" group
 * of shared preferences.
 */
package app.update

import android.content.Context
import android.content.Intent
import app.ads.AdEventDispatcher
import app.prefs.SharedPrefs
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import xb.musicplayer.bean.github.Release
import xb.musicplayer.misc.update.DownloadService
import java.lang.ref.WeakReference

class UpdateClickHandler(
    val contextHolder: AdEventDispatcher,
    val release: Release,
    val mode: Int
) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (mode) {
            // Starts the download service with the release attached under "update_info".
            0 -> {
                ((contextHolder.target as WeakReference<*>).get() as Context?)?.let {
                    ((contextHolder.target as WeakReference<*>).get() as Context?)
                        ?.let { it1 ->
                            it.startService(
                                Intent(
                                    it1,
                                    DownloadService::class.java
                                ).putExtra("update_info", release)
                            )
                        }
                }
            }

            else -> {
                val v = (contextHolder.target as WeakReference<*>).get() as Context?
                if (v != null) {
                    val list = mutableListOf<String>()
                    release.name?.split("-")?.let {
                        list.addAll(it)
                    }

                    // The third dash-separated part of the release name becomes the key, so
                    // "v-1-42" stores true under "42"; a null name or fewer than three parts
                    // stores it under "0".
                    val versionCode = if (list.size < 3) 0 else list[2].toInt()
                    SharedPrefs.putBoolean(v, "Update", versionCode.toString(), true)
                }
            }
        }
    }
}
