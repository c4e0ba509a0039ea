package music.scanning

import android.app.Activity
import app.musicplayer.util.ToastUtils
import xb.musicplayer.R

/** Ends a selection action: kind 2 tells how many songs were deleted; others tell the error. */
class SelectionResultToast(private val activity: Activity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> ToastUtils.show(activity, activity.getString(R.string.delete_count, value as Int))
            else -> ToastUtils.showError(activity, R.string.action_failed, value.toString())
        }
    }
}
