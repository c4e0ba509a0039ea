package xb.musicplayer.misc.menu

import android.content.Intent
import android.view.View
import app.musicplayer.ui.activity.PlayerActivity
import app.musicplayer.util.LyricMode
import app.prefs.SharedPrefs
import com.afollestad.materialdialogs.MaterialDialog
import xb.musicplayer.R
import xb.musicplayer.ui.fragment.LyricFragment

/**
 * The lyric options of the player's song menu, told apart by their text: a local .lrc file picked
 * for the song; its cover from the library (its tag picture) or from a local image; its lyric
 * search over https or plain http; and a reset, after which its lyric is searched again.
 */
class LyricMenuCallback(
    private val popupListener: AudioPopupListener,
    private val fragment: LyricFragment?,
    private val activity: PlayerActivity,
    private val https: Boolean,
) : MaterialDialog.ListCallback {
    override fun onSelection(dialog: MaterialDialog, itemView: View?, position: Int, text: CharSequence?) {
        val song = popupListener.song
        val key = song.id.toString()
        when (text?.toString()) {
            activity.getString(R.string.local_lyric) -> activity.startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), PlayerActivity.REQUEST_LRC)
            activity.getString(R.string.loading_picture) -> activity.useLibraryCover(song)
            activity.getString(R.string.local_picture) -> activity.startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), navigation.ActivityNavigator.REQUEST_IMAGE)
            activity.getString(R.string.use_https), activity.getString(R.string.use_unsafe_http) -> {
                SharedPrefs.putInt(activity, "Lyric", key, if (https) LyricMode.DEFAULT else LyricMode.ALTERNATE)
                searchAgain(song)
            }
            activity.getString(R.string.reset) -> {
                activity.getSharedPreferences("Lyric", android.content.Context.MODE_PRIVATE).edit().remove(key).apply()
                searchAgain(song)
            }
        }
    }

    /** The kept lyric goes, so the lyric page searches again. */
    private fun searchAgain(song: xb.musicplayer.bean.mp3.Song) {
        app.helper.PlaylistInsertAction(app.lyric.LyricsHelper.searchTask(song), true)
            .invoke(io.reactivex.disposables.Disposables.empty())
        fragment?.showSong(song)
    }
}
