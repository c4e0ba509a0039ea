package app.player.listener

import app.musicplayer.util.ToastUtils
import xb.musicplayer.R
import xb.musicplayer.ui.dialog.TimerDialog

import android.view.View
import app.musicplayer.ui.activity.ToolbarActivity

/** Kind 6: the sleep timer's info button explains its options. Else the toolbar's back button closes the screen. */
class OnClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 6) ToastUtils.show((target as TimerDialog).context, R.string.timer_info)
        else (target as ToolbarActivity).finish()
    }
}
