/*
 * Performs one blocking delete when called. With clearAll it runs a PlaylistIdCallable for
 * playlistId and returns its result; otherwise it deletes the given song ids through
 * MediaRepository.
 */
package app.helper

import app.playback.PlaylistIdCallable
import app.playback.PlaylistRepository
import io.reactivex.Single
import xb.musicplayer.ui.activity.base.BaseActivity
import app.musicplayer.util.MediaRepository
import java.util.ArrayList
import java.util.concurrent.Callable

class BatchDeleteCallable(val clearAll: Boolean, val activity: BaseActivity, val songs: ArrayList<Long>,
                          val playlistId: Long) : Callable<Any> {
    override fun call(): Any {
        return if (clearAll)
            // blockingGet holds the calling thread until the result arrives, so call() belongs off
            // the main thread.
            Single.fromCallable(PlaylistIdCallable(PlaylistRepository.getInstance(), playlistId, 3)).blockingGet()!!
        else MediaRepository.instance.delete(activity, MediaRepository.songIds(songs), false)
    }
}
