/*
 * Completable actions over a list of songs, chosen by constructor. One removes the songs from
 * several playlists, and the other writes them to a document as an M3U playlist. The shared fields
 * hold different types per variant, so target and location are cast back in each branch.
 */
package app.playback

import android.net.Uri
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlayList
import app.musicplayer.ui.activity.SettingActivity

class PlaylistExporter private constructor(
    private val songs: List<Song>,
    private val target: Any,
    private val location: Any,
    private val variant: Int
) : CompletableSource {
    constructor(songs: List<Song>, playLists: List<PlayList>, repo: PlaylistRepository) : this(
        songs,
        playLists,
        repo,
        variant = 0
    )

    constructor(activity: SettingActivity, uri: Uri, songs: List<Song>) : this(
        songs,
        activity,
        uri,
        variant = 1
    )

    override fun subscribe(observer: CompletableObserver) {
        when (variant) {
            0 -> {
                // One id list built from songs is taken out of every listed playlist.
                val playListIds = songs.mapTo(ArrayList()) { song -> song.id }
                @Suppress("UNCHECKED_CAST")
                val playLists = target as List<PlayList>
                // Each removal is subscribed without an observer, and onComplete follows straight
                // after, so this observer does not receive those results.
                playLists.forEach { playList ->
                    (location as PlaylistRepository).removeSongsFromPlaylistNamed(playList.name, playListIds).subscribe()
                }
                observer.onComplete()
            }
            1 -> {
                val activity = target as SettingActivity
                val uri = location as Uri
                val outputStream = activity.contentResolver.openOutputStream(uri)
                val writer = BufferedWriter(OutputStreamWriter(outputStream!!))
                try {
                    writer.write("#EXTM3U")
                    songs.forEach { song: Song ->
                        writer.newLine()
                        // For a song with duration 215000, artist A and title B this writes
                        // #EXTINF:215000,A - B, followed by the song's data path on its own line.
                        writer.write("#EXTINF:${song.duration},${song.artist} - ${song.title}")
                        writer.newLine()
                        writer.write(song.data)
                    }
                } finally {
                    // Closing flushes the buffered text, and releases the stream when a write fails.
                    writer.close()
                }
                // If opening or writing throws, the exception leaves subscribe and onComplete is
                // not reached.
                observer.onComplete()
            }
        }
    }
}
