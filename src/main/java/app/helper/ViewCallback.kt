package app.helper

import android.app.Activity
import app.ads.AdEventDispatcher
import app.common.CommonUtils
import app.musicplayer.util.ToastUtils
import app.prefs.SharedPrefs
import app.ui.theme.ThemeUtil
import app.update.UpdateClickHandler
import xb.musicplayer.R
import xb.musicplayer.bean.github.Release
import java.lang.ref.WeakReference

/**
 * Kind 2: the update check's answer on the screen that asked. A release newer than this build
 * (the version code is the third dash-separated part of its name) is offered for download or to
 * be ignored; otherwise the screen says this is the latest version.
 */
class ViewCallback(private val activity: Activity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (kind != 2 || result !is Release) return
        val code = result.name?.split("-")?.getOrNull(2)?.toIntOrNull() ?: 0
        // A version the user chose to ignore ("Update"/<code>, UpdateClickHandler 1) is not offered again.
        if (code <= CommonUtils.getAppVersionInfo().versionCode || SharedPrefs.getBoolean(activity, "Update", code.toString(), false)) {
            ToastUtils.show(activity, R.string.update_latest)
            return
        }
        val holder = AdEventDispatcher(0, WeakReference(activity))
        ThemeUtil.createThemedDialog(activity)
            .title(result.name ?: "")
            .content(result.body ?: "")
            .positiveText(R.string.update_download)
            .onPositive(UpdateClickHandler(holder, result, 0))
            .neutralText(R.string.update_ignore)
            .onNeutral(UpdateClickHandler(holder, result, 1))
            .negativeText(R.string.cancel)
            .show()
    }
}
