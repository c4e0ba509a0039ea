package app.player.listener

import app.musicplayer.util.ToastUtils
import xb.musicplayer.R
import xb.musicplayer.ui.dialog.AddtoPlayListDialog
import xb.musicplayer.ui.dialog.PlayListActionCallback
import xb.musicplayer.ui.dialog.TimerDialog

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.musicplayer.ui.activity.RecordShareActivity
import app.musicplayer.ui.activity.ToolbarActivity

/**
 * Kind 5: the add-to-playlist dialog's new-playlist button asks for a name. Kind 6: the sleep
 * timer's info button explains its options. Kind 7: the record tab's button opens the listening
 * record to share. Else the toolbar's back button closes the screen.
 */
class OnClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            5 -> (target as AddtoPlayListDialog).let { PlayListActionCallback(it, 1).invoke(it.adapter.dataList) }
            6 -> ToastUtils.show((target as TimerDialog).context, R.string.timer_info)
            7 -> (target as Fragment).let { it.startActivityForResult(Intent(it.requireContext(), RecordShareActivity::class.java), 1) }
            else -> (target as ToolbarActivity).finish()
        }
    }
}
