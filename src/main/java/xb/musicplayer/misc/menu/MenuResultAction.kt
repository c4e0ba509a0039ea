package xb.musicplayer.misc.menu

import app.musicplayer.util.ToastUtils
import xb.musicplayer.R
import xb.musicplayer.ui.activity.base.BaseActivity

/** The end of a song-menu delete: kind 3 tells how many were deleted, kind 4 the error. */
class MenuResultAction(private val activity: BaseActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            3 -> ToastUtils.show(activity, activity.getString(R.string.delete_count, (value as? Number)?.toInt() ?: 0))
            else -> ToastUtils.showError(activity, R.string.action_failed, value.toString())
        }
    }
}
