package xb.musicplayer.misc.menu

import android.content.Context
import app.musicplayer.util.ToastUtils
import xb.musicplayer.R

/** Kind 5: tells the user the song was added to the play queue. */
class AddedToQueueToast(private val context: Context, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (kind == 5) ToastUtils.show(context, R.string.add_to_queue_done)
    }
}
