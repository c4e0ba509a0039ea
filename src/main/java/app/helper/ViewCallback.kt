package app.helper

import android.app.Activity
import app.musicplayer.util.ToastUtils

/** Kind 2: shows the update check's answer on the screen that asked. */
class ViewCallback(private val activity: Activity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (kind == 2 && result != null) ToastUtils.show(activity, result.toString())
    }
}
