package app.helper

import app.playback.PlaylistRepository
import app.ui.theme.ThemeColors
import xb.musicplayer.ui.activity.base.BaseActivity
import app.musicplayer.util.MediaRepository
import java.util.concurrent.Callable

class SongDeleteCallable(val songId: Long, val playListName: String, val activity: BaseActivity,
                         val isPlaylist: Boolean, val deleteFile: Boolean) : Callable<Any> {
    /**
     * Both branches do their work synchronously on the calling thread, so call() must run off the
     * main thread.
     */
    override fun call(): Any {
        return if (isPlaylist) {
            // In playlist mode the song is taken out of the named playlist (the repository drops
            // the given ids from it), and blockingGet waits for the count removed.
            PlaylistRepository.getInstance().removeSongsFromPlaylistNamed(playListName, listOf(songId)).blockingGet()
        } else {
            MediaRepository.instance.delete(activity, ThemeColors.toUri(MediaRepository.getSongById(songId)), deleteFile)
        }
    }
}
