/*
 * Background thread that polls the music service every 400 ms. When the current song object
 * changes, it starts SongLoader on that song. On ticks where the song is unchanged, it posts the
 * loader's lyric row to the lock screen through DelayedUiTask mode 0. It holds the activity weakly
 * and stops when interrupted.
 */
package app.musicplayer.ui.activity

import app.helper.MusicServiceHolder
import loader.SongLoader
import java.lang.ref.WeakReference
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.service.MusicService

internal class SongWatcherThread(activity: LockScreenActivity, service: MusicService) : Thread() {
    private val activityRef: WeakReference<LockScreenActivity> = WeakReference(activity)
    private val songLoader: SongLoader = SongLoader(service)
    private var currentSong = Song.EMPTY_SONG

    override fun interrupt() {
        super.interrupt()

        // Disposes any pending load. The interrupt also ends the loop, at once if the thread is
        // sleeping and otherwise at the next sleep call.
        songLoader.disposable?.dispose()
    }

    override fun run() {
        while (true) {
            try {
                // Polling time
                sleep(400L)
            } catch (e: InterruptedException) {
                break
            }

            val song = MusicServiceHolder.getCurrentSong()
            if (currentSong !== song) {
                currentSong = song
                songLoader.load(currentSong)
            } else {
                val activity = activityRef.get()
                activity?.runOnUiThread(
                    DelayedUiTask(
                        0,
                        activity!!,
                        songLoader.lyricRow
                    )
                )
            }
        }
    }
}
