/*
 * Loads, off the main thread, the songs for whatever ChildHolderActivity is holding, with
 * holderType choosing the source. Types 1 and 2 query MediaRepository by type and numeric id, 3
 * treats holderId as a folder path, 4 loads a playlist, and 6 loads a genre using a sort order
 * stored in SharedPrefs. The activity is held weakly; if it has been collected, or the type is
 * unknown, an empty list is returned.
 */
package app.musicplayer.ui.activity

import android.text.TextUtils
import app.prefs.SharedPrefs
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import loader.BaseLoader
import app.playback.PlaylistRepository
import xb.musicplayer.bean.mp3.Song
import app.musicplayer.util.MediaRepository
import java.lang.ref.WeakReference

//读取歌曲
class ChildHolderSongLoader(childHolderActivity: ChildHolderActivity) : BaseLoader(childHolderActivity) {
    val activityRef: WeakReference<ChildHolderActivity> = WeakReference(childHolderActivity)

    override fun loadInBackground(): Any {
        val activity = activityRef.get()
        val songs: ArrayList<Song> = ArrayList()
        if (activity != null) {
            //如果对应的id为空则返回空数组
            if (TextUtils.isEmpty(activity.holderId)){
                return emptyList<Song>()
            }
            when (activity.holderType) {
                1 -> {
                    // A null result from the repository becomes an empty list, so callers never
                    // get null.
                    return MediaRepository.getSongsByType(1, activity.holderId.toLong()) ?: ArrayList<Song>()
                }
                2 -> {
                    return MediaRepository.getSongsByType(2, activity.holderId.toLong()) ?: ArrayList<Song>()

                }
                3 -> {
                    return MediaRepository.getSongsInFolder(activity.holderId)
                }
                4 -> {
                    // blockingGet waits on this background thread. The playlist result is
                    // flat-mapped through FunctionAdapter kind 0, which calls
                    // SizeSelectedCallback, so that callback must return a SingleSource whose
                    // value is a List<Song?>.
                    @Suppress("UNCHECKED_CAST")
                    val p = PlaylistRepository.HOLDER.getInstance().loadPlaylistById(activity.holderId.toLong())
                        .flatMap(FunctionAdapter(0, SizeSelectedCallback(0, activity)) as Function<Any?, SingleSource<Any?>>)
                        .blockingGet() as List<Song?>
                    return p
                }
                6 -> {
                    return MediaRepository.getGenreSongs(
                        activity.holderId.toLong(),
                        SharedPrefs.getString(activity, "Setting", "title_key", "child_genre_song_sort_order")
                    ) ?: ArrayList<Song>()
                }
                else -> {}
            }

        }
        return songs
    }
}
