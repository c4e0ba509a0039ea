/*
 * Global slot for the bound MusicService, filled and cleared by ServiceConnectionProxy. While no
 * service is bound, the query helpers return Song.EMPTY_SONG or false and forwardToService drops
 * the intent.
 */
package app.helper

import android.content.Intent
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.service.MusicService
import java.util.WeakHashMap

object MusicServiceHolder {

    var service : MusicService? = null

    val weakCache = WeakHashMap<Any, Any>()

    fun getCurrentSong(): Song =
        service?.playerState?.currentSong ?: Song.EMPTY_SONG

    fun nextSong(): Song =
        service?.playerState?.nextSong ?: Song.EMPTY_SONG

    fun isPlaying(): Boolean =
        service?.isPlaying ?: false

    fun forwardToService(list: List<Any>?, intent: Intent) {
        if (service != null) {
            service!!.handleIntent(list,intent)
        }
    }

}
