/*
 * Deletes the given songs in a way chosen by the owner's kind and returns a count for the caller
 * to report. It is a Callable, so it runs on whatever thread invokes it. Kind 5 can block that
 * thread on blockingGet until the repository finishes.
 */
package music.scanning

import app.playback.PlaylistIdCallable
import app.playback.PlaylistRepository
import choice.MultiChoice
import io.reactivex.Single
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlayList
import xb.musicplayer.ui.activity.base.BaseActivity
import app.musicplayer.util.MediaRepository
import java.util.concurrent.Callable

class DeleteSongsTask(val owner: MultiChoice, val deleteLocal: Boolean, val songs: List<Song>) : Callable<Int> {
    override fun call(): Int {
        val activityRef = this.owner.activityRef
        val repository: PlaylistRepository = this.owner.repository
        var deleted = 0
        // Kind 5 works on one playlist, kind 4 across all playlists, and any other kind only
        // deletes media. Every branch that casts activityRef.get() needs the activity to still
        // exist, or the cast throws.
        when (this.owner.kind) {
            5 -> {
                // Without deleteLocal, the songs are only removed by id from owner.playlistId, and
                // the count is what the repository reports. With it, the files go through
                // MediaRepository with its flag forced to true.
                if (!this.deleteLocal) {
                    val songIds: MutableList<Long> = ArrayList()
                    for (song in this.songs) {
                        songIds.add(song.id)
                    }
                    deleted =
                        repository.deleteSongsFromPlaylist(songIds, this.owner.playlistId)
                            .blockingGet()
                } else {
                    deleted =
                        MediaRepository.delete(activityRef.get() as BaseActivity, songs, true)
                }
            }
            4 -> {
                if (this.deleteLocal) {
                    MediaRepository.delete(activityRef.get() as BaseActivity, this.songs, true)
                }
                // Every playlist except the one named by the string resource gets a
                // PlaylistIdCallable of kind 3. Each is subscribed at once with no scheduler, so
                // it runs synchronously on this thread and its result is discarded.
                for (item in this.owner.playlists) {
                    val playlist = item as PlayList
                    if (playlist.name != activityRef.get()?.getString(2131886674)) {
                        val playlistId: Long = playlist.id
                        Single.fromCallable(
                            PlaylistIdCallable(
                                repository,
                                playlistId,
                                3
                            )
                        ).subscribe()
                    }
                }
                // Reports every requested song as handled whatever the playlist calls did. For
                // example, three songs give 3.
                deleted = this.songs.size
            }
            else -> deleted = MediaRepository.delete(
                activityRef.get() as BaseActivity,
                this.songs,
                this.deleteLocal
            )
        }
        return deleted
    }
}
