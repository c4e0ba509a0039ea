package xb.musicplayer.misc.menu

import android.content.Context
import app.helper.MusicServiceHolder
import app.musicplayer.util.FileUtils
import app.musicplayer.util.PlayerIntents
import app.musicplayer.util.ToastUtils
import xb.musicplayer.R

/** The player's song was deleted: tells so and, when it was the song playing, goes to the next. */
class MenuCallback(private val listener: AudioPopupListener, private val context: Context?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val context = context ?: return
        ToastUtils.show(context, context.getString(R.string.delete_count, (value as? Number)?.toInt() ?: 0))
        if (listener.song == MusicServiceHolder.getCurrentSong()) {
            FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(PlayerIntents.NEXT, false))
        }
    }
}
