/*
 * Loads one library list on the loader's background thread, picked by the mode given at
 * construction: 0 albums, 1 artists, 2 folders, 3 genres, and any other value all songs. Every
 * list except folders comes straight from MediaRepository. Folders are built here by grouping the
 * queried songs by their parent directory and then sorting the folders.
 */
package xb.musicplayer.ui.fragment

import android.content.Context
import common.StoragePermission
import java.util.Collections
import sorting.LibraryComparator
import stats.Stats
import xb.musicplayer.bean.mp3.Folder
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.misc.asynctask.WrappedAsyncTaskLoader
import app.musicplayer.util.MediaRepository

class MediaListLoader(context: Context, @JvmField val mode: Int) :
    WrappedAsyncTaskLoader<Any?>(context) {
    override fun loadInBackground(): Any? {
        when (mode) {
            0 -> {
                return MediaRepository.getAlbums()
            }
            1 -> {
                return MediaRepository.getArtists()
            }
            2 -> {
                val folders: List<Folder>
                // Without storage permission no songs are queried, and the empty folder list is
                // still sorted and returned.
                if (!StoragePermission.isGranted()) {
                    folders = Collections.emptyList()
                } else {
                    val songs = MediaRepository.querySongs(null, null)
                    val result = ArrayList<Folder>()
                    // Groups the songs by the directory that contains them
                    val songsByPath = LinkedHashMap<String, MutableList<Song>>()
                    try {
                        for (song in songs) {
                            // The parent path is everything before the last slash, e.g.
                            // /sdcard/Music/a.mp3 gives /sdcard/Music. A data path with no slash
                            // makes substring throw, which ends the grouping in the catch below.
                            val path = song.data.substring(0, song.data.lastIndexOf("/"))
                            if (songsByPath[path] == null) {
                                songsByPath[path] = ArrayList()
                            }
                            songsByPath[path]?.add(song)
                        }
                        for ((key, value) in songsByPath) {
                            // The folder name is the last path segment, e.g. /sdcard/Music gives
                            // Music, and the count is how many songs share that path.
                            val name = key.substring(key.lastIndexOf("/") + 1)
                            result.add(Folder(name, value.size, key))
                        }
                    } catch (e: Exception) {
                        // The exception is only reported, so folders grouped before a failure are
                        // kept but none are added from the failing song onward.
                        Stats.report(e)
                    }
                    folders = result
                }
               return folders.sortedWith(LibraryComparator(8))
            }
            3 -> {
                return MediaRepository.getGenres()
            }
            else -> {
                return MediaRepository.getSongs()
            }
        }
    }
}
