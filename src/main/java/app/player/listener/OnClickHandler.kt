package app.player.listener

import android.view.View
import app.musicplayer.ui.activity.ToolbarActivity

/** Kind 0: the toolbar's back button closes the screen. */
class OnClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        (target as ToolbarActivity).finish()
    }
}
