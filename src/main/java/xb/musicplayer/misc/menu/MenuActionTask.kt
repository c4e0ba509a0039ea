/*
 * Builds one of two results depending on the type code and returns it as Any, so each caller must
 * cast it back. Type 0 reads the saved lyric mode for the popup's song, builds a themed item
 * dialog whose fourth entry changes with that mode, and hands the tapped item to
 * LyricMenuCallback. Any other type wraps the activity and the popup listener's remoteSong in a
 * SongTagEditor. Context and target must have the types each branch casts to, or the cast throws
 * ClassCastException.
 */
package xb.musicplayer.misc.menu

import android.content.ContextWrapper
import app.prefs.SharedPrefs
import music.scanning.SongTagEditor
import app.ui.theme.ThemeUtil.createThemedDialog
import xb.musicplayer.R
import app.musicplayer.ui.activity.PlayerActivity
import xb.musicplayer.ui.activity.base.BaseActivity
import app.musicplayer.util.LyricMode

class MenuActionTask(private val context: ContextWrapper, private val target: Any, private val type: Int) : () -> Any {
    // 0: lyric options menu of an AudioPopupListener; otherwise: tag editor for a WebDav item
    override fun invoke(): Any = when (type) {
        0 -> {
            val popupListener = this.context as AudioPopupListener
            val playerActivity = this.target as PlayerActivity
            val contextRef = popupListener.activityRef
            // The mode is stored in the "Lyric" preferences under the song id as key. A song with
            // no saved choice gets LyricMode.DEFAULT, so https is false and the fourth item reads
            // use_https.
            val oldMode = SharedPrefs.getInt(popupListener.activityRef.get(), "Lyric", popupListener.song.id.toString(), LyricMode.DEFAULT)
            val https = oldMode == LyricMode.ALTERNATE
            // If the activity has already been collected, no dialog is shown, but the branch still
            // returns Unit.
            contextRef.get()?.let {
                val fragment = it.lyricFragment()
                val builder = createThemedDialog(popupListener.activityRef.get())
                // The library, share and online picture entries have nothing that serves them, so
                // they are not offered.
                builder.items(popupListener.getString(R.string.local_lyric)
                        , popupListener.getString(R.string.loading_picture)
                        , popupListener.getString(R.string.local_picture)
                        , if (https) popupListener.getString(R.string.use_unsafe_http) else popupListener.getString(R.string.use_https)
                        , popupListener.getString(R.string.reset)
                        , popupListener.getString(R.string.cancel))
                // The callback gets the https flag computed above, so it sees the mode as it was
                // when the menu opened.
                builder.itemsCallback(LyricMenuCallback(popupListener, fragment, playerActivity, https))
                builder.show()
            }
            Unit
        }
        else -> {
            val context = this.context as BaseActivity
            val web = this.target as WebDavItemPopupListener
            // WebDavItemPopupListener builds this branch with type 1 from its lazy dialogHelper.
            SongTagEditor(context, web.remoteSong)
        }
    }
}
