/*
 * Bundles several blocking jobs into one Callable so a caller can run any of them on a worker
 * thread. SongTagEditor does this for job 0 through Single.fromCallable. Job 0 reads an audio
 * header, job 1 flattens a multi-choice selection into song ids, job 2 creates and fills a named
 * playlist, and job 3 throws to report an update preference. Every other id turns a library
 * listener's model into song ids. The payload is cast to the type its branch expects, so a
 * mismatched payload fails with a ClassCastException thrown out of call.
 */
package music.scanning

import android.content.Context
import app.helper.PlaylistImportHelper
import app.prefs.SharedPrefs
import choice.MultiChoice
import org.jaudiotagger.audio.AudioFileIO
import app.playback.PlaylistRepository
import update.UpdatePrefs
import xb.musicplayer.bean.mp3.Album
import xb.musicplayer.bean.mp3.Artist
import xb.musicplayer.bean.mp3.Folder
import xb.musicplayer.bean.mp3.Genre
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlayList
import xb.musicplayer.misc.MiscUtils
import xb.musicplayer.misc.menu.LibraryListener
import app.musicplayer.util.MediaRepository
import java.io.File
import java.util.concurrent.Callable

// id selects the job, payload is the object it works on
class BackgroundTask(val id: Int, val payload: Any?) : Callable<Any> {
    /**
     * The return type depends on the branch: an audio header, an ArrayList of ids, a playlist
     * result, Unit, or a list of ids.
     */
    override fun call(): Any {
        when (id) {
            0 -> {
                val editor = payload as SongTagEditor
                // An unreadable or unsupported file throws out of call, so a Single wrapping this
                // task reports it to its error consumer.
                return AudioFileIO.read(File(editor.song.data)).audioHeader
            }
            1 -> {
                val container = payload as MultiChoice
                val ids = ArrayList<Long>()
                // An empty selection returns the empty list, and so does any kind not matched
                // below.
                if (container.items.isNotEmpty()) {
                    when (container.kind) {
                        // Kinds 0 and 5 hold Song objects directly, so their ids are taken without
                        // a query.
                        0, 5 -> {
                            for (item in container.items) {
                                ids.add((item as Song).id)
                            }
                        }
                        1 -> {
                            for (item in container.items) {
                                val album = item as Album
                                // Each album costs one query. Ids from all selected albums are
                                // appended in selection order, and a song reached through two
                                // items is added twice.
                                ids.addAll(MediaRepository.querySongs("album_id=?", arrayOf(album.albumID.toString())).map { it.id })
                            }
                        }
                        2 -> {
                            for (item in container.items) {
                                val artist = item as Artist
                                ids.addAll(MediaRepository.querySongs("artist_id=?", arrayOf(artist.artistID.toString())).map { it.id })
                            }
                        }
                        3 -> {
                            for (item in container.items) {
                                val folder = item as Folder
                                ids.addAll(MediaRepository.getSongsInFolder(folder.path).map { it.id })
                            }
                        }
                        4 -> {
                            for (item in container.items) {
                                // Playlist ids are appended as stored, so order and repeats within
                                // the playlist are kept.
                                ids.addAll((item as PlayList).audioIds)
                            }
                        }
                        6 -> {
                            for (item in container.items) {
                                ids.addAll(MiscUtils.getSongIdsByGenre(item as Genre))
                            }
                        }
                    }
                }
                return ids
            }
            2 -> {
                val playlistEntry = payload as Map.Entry<String, List<*>>
                val dao = PlaylistImportHelper.playlistDao
                // The creation is subscribed without waiting for it. The add call then refers to
                // the playlist by the same name, and blockingGet holds this thread until it
                // returns.
                dao.createPlaylist(playlistEntry.key)
                    .subscribe()
                // The list is cast to List<Long> without a check, so a list of another element
                // type fails only when the ids are used.
                val playlistId = dao.addAudioIdsToPlaylistNamed(playlistEntry.value as List<Long>, playlistEntry.key).blockingGet()
                return playlistId
            }
            3 -> {
                val context = payload as Context
                // This throws only when UpdatePrefs.ignoreUpdates is false and the stored
                // "ignore_forever" flag is true; every other combination returns Unit. The
                // exception is the signal, not an error.
                if (!UpdatePrefs.ignoreUpdates && SharedPrefs.getBoolean(context, "Update", "ignore_forever", false)) {
                    throw Exception("ignore update forever")
                }
                return Unit
            }
            else -> {
                val listener = payload as LibraryListener
                val model = listener.model
                val kind = listener.kind
                
                val result: Any = when (kind) {
                    // Kinds 1 and 2 differ only in the column. For example, kind 1 with key 7
                    // queries "album_id=7", with the key written into the selection and no
                    // arguments.
                    1, 2 -> MediaRepository.querySongs((if (kind == 1) "album_id" else "artist_id") + "=" + model.key, null).map { it.id }
                    3 -> MediaRepository.getSongsInFolder(model.key).map { it.id }
                    4 -> {
                        // The key must parse as a Long, otherwise a NumberFormatException is
                        // thrown. blockingGet waits on this thread for the loaded playlist.
                        val songs = PlaylistRepository.HOLDER.getInstance().loadPlaylistById(model.key.toLong()).map { (it as PlayList).audioIds }.blockingGet()
                        songs
                    }
                    // The model must be a Genre here. Any kind not listed below yields an empty
                    // list.
                    6 -> MiscUtils.getSongIdsByGenre(model as Genre)
                    else -> emptyList<Long>()
                }
                return result
            }
        }
    }
}
