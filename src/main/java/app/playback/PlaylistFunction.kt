/*
 * Collects small mappings used as stream operators around playlists, playback and the app shell;
 * classId selects one body per instance and the argument is cast to the type that body expects. A
 * wrong argument type throws ClassCastException. Some bodies turn playlists or queue items into
 * lists of audio ids, sum numbers, or pick a colour swatch from a bitmap. Others chain a song
 * request after a search, load songs to export, log throwables, or open the user agreement or
 * privacy policy page, returning Unit.
 */
package app.playback

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import app.common.CommonUtils
import core.AppContextHolder
import app.core.Registry
import app.network.NetworkApi
import app.playqueue.PlayQueueItem
import app.update.UpdateManager
import xb.musicplayer.bean.netease.NSongSearchResponse
import xb.musicplayer.db.room.model.PlayList
import app.musicplayer.util.MediaRepository
import java.util.ArrayList

// Several functions share this class; classId picks which body runs.
class PlaylistFunction(
    private val classId: Int,
    /** Kind 7's lyric request: over the scheme of the search that found the song. */
    private val search: NetworkApi.Search = NetworkApi.search
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        when (classId) {
            0 -> {
                val playlistId = it as Int
                // Ids 0 and below count as invalid, so for 3 this is true and for 0 or -1 false;
                // branches 4 and 5 apply the same test.
                return playlistId > 0
            }
            1 -> {
                val playlistWithSongs = it as PlayList
                // Copies the audio ids into a new list, so later changes to the playlist do not
                // show in the result.
                return playlistWithSongs.getAudioIds().toList()
            }
            2 -> {
                val playqueue = it as List<PlayQueueItem>
                // Presized to the queue length; the output keeps queue order and repeats an audio
                // id that appears more than once.
                val playlist = ArrayList<Long>(playqueue.size)
                for (queuemedia in playqueue) {
                    playlist.add(queuemedia.audioId)
                }
                return playlist
            }
            3 -> {
                val playList = it as PlayList
                // Uses the repository singleton, not an owner passed in, together with the
                // application context.
                return PlaylistRepository.HOLDER.getInstance().loadSongsToExport(
                    AppContextHolder.instance.getContext(), playList, true
                )
            }
            4 -> {
                val albumId = it as Int
                return albumId > 0
            }
            5 -> {
                val artistId = it as Int
                return artistId > 0
            }
            6 -> {
                val objects = it as Array<Any>
                var i = 0
                // Every element must be an Int; an empty array gives 0, and an array of 2 and 3
                // gives 5.
                for (ob in objects) {
                    i += (ob as Int)
                }
                return i
            }
            7 -> {
                val response = it as NSongSearchResponse
                val searchApi = search
                val result = response.result
                val songs = result?.songs
                // Only the first song is used; a missing result or song list falls back to id 0,
                // while an empty song list makes get(0) throw IndexOutOfBoundsException.
                val nsong = songs?.get(0)
                return searchApi.requestSong("pc", nsong?.id ?: 0, -1, -1, -1)
            }
            8 -> {
                val throwable = it as Throwable?
                Registry.log.recordException(throwable)
                return kotlin.Unit
            }
            9 -> {
                return NetworkApi.reporter.report("rRemix", "XBPlayer")
            }
            10 -> {
                val throwable = it as Throwable?
                if (UpdateManager.listener != null) {
                    Registry.log.log("onUpdateError: ${throwable!!}")
                }
                return kotlin.Unit
            }
            11 -> {
                val exception = it as Exception
                Registry.log.recordException(exception)
                return kotlin.Unit
            }
            12 -> {
                val audioList = it as List<*>
                return MediaRepository.processList(audioList)
            }
            13 -> {
                val playListWithAudios = it as PlayList
                return playListWithAudios.getAudioIds().toList()
            }
            14 -> {
                val type = it as Int
                if (type == 0) {
                    CommonUtils.goToUserAgreement()
                } else {
                    CommonUtils.goToPrivacyPolicy()
                }
                return kotlin.Unit
            }
            15 -> {
                val throwable = it as Throwable?
                return kotlin.Unit
            }
            16 -> {
                val bitmap = it as Bitmap
                val palette = Palette.from(bitmap).generate()
                // The muted swatch wins. Otherwise the most common swatch is used, and a
                // fixed colour with population 100 is used when there are none.
                return if (palette.mutedSwatch != null) {
                    palette.mutedSwatch
                } else {
                    // Palette exposes its swatch list read-only, so it is copied before the
                    // in-place sort.
                    val swatches = ArrayList(palette.swatches)
                    swatches.sortByDescending { it.population }
                    // After the descending sort, index 0 holds the swatch with the largest
                    // population.
                    if (swatches.isNotEmpty()) swatches[0] else Palette.Swatch(-7829368, 100)
                }
            }
            17 -> {
                val throwable = it as Throwable?
                Registry.log.logThrowable(throwable)
                return kotlin.Unit
            }
            18 -> {
                val list  = it as List<PlayList>
                val arrayList = ArrayList<Any?>()
                // Destructuring takes component2 of each PlayList and skips component1; order
                // follows the input list.
                for ((_, second) in list) {
                    arrayList.add(second)
                }
                return arrayList
            }
            else -> {
                // Behaves like branch 14: 0 opens the user agreement and any other value opens the
                // privacy policy.
                val type = it as Int
                if (type == 0) {
                    CommonUtils.goToUserAgreement()
                } else {
                    CommonUtils.goToPrivacyPolicy()
                }
                return kotlin.Unit
            }
        }
    }
}
