package xb.musicplayer.misc.menu

import android.view.View
import app.musicplayer.ui.activity.PlayerActivity
import app.musicplayer.util.LyricMode
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.d
import xb.musicplayer.ui.fragment.LyricFragment

/**
 * The lyric options of the player's song menu. Item 6 switches the song's lyric search between
 * https and plain http, item 7 resets the song's lyric setting; the last item cancels.
 */
class LyricMenuCallback(
    private val popupListener: AudioPopupListener,
    private val fragment: LyricFragment?,
    private val activity: PlayerActivity,
    private val https: Boolean,
) : MaterialDialog.ListCallback {
    override fun onSelection(dialog: MaterialDialog, itemView: View?, position: Int, text: CharSequence?) {
        val key = popupListener.song.id.toString()
        when (position) {
            6 -> d.l(activity, "Lyric", key, if (https) LyricMode.DEFAULT else LyricMode.ALTERNATE)
            7 -> activity.getSharedPreferences("Lyric", android.content.Context.MODE_PRIVATE).edit().remove(key).apply()
        }
    }
}
