/*
 * A two-mode callback that receives the Disposable from a doOnSubscribe hook; the secondary
 * constructor used decides the mode. For a SongSearchTask it sets the task's cacheKey and, when
 * flag is set, removes that key from the lyric cache. For a playlist name with flag set, it
 * creates the playlist and blocks until the id returns.
 */
package app.helper

import android.text.TextUtils
import app.core.AppCache
import app.core.Registry
import app.search.SongSearchTask
import io.reactivex.disposables.Disposable
import kotlin.Unit
import app.musicplayer.util.FileUtils

class PlaylistInsertAction private constructor(
        private val mode: Int,
        private val flag: Boolean,
        private val arg: Any
) : (Any?) -> Any? {
    constructor(task: SongSearchTask, flag: Boolean) : this(1, flag, task)
    constructor(flag: Boolean, playlistName: String) : this(0, flag, playlistName)

    override fun invoke(p1: Any?): Any? {
        p1 as Disposable
        when (mode) {
            1 -> {
                val it = arg as SongSearchTask
                // The hashed text is id-artist-title, with empty text for blank parts, for example
                // 42-Artist-Title or 42--Title.
                val md5 = it.song.id.toString() + "-" + (if (!TextUtils.isEmpty(it.song.artist)) it.song.artist else "") + "-" + (if (!TextUtils.isEmpty(it.song.title)) it.song.title else "")
                val cacheKey = FileUtils.getMd5(md5)
                it.cacheKey = cacheKey
                Registry.log.d("CacheKey: $cacheKey SearchKey: ${it.searchKey}")
                if (flag) {
                    Registry.log.d("clearCache")
                    AppCache.lyricCache?.remove(it.cacheKey)
                }
                return Unit
            }
            else -> {
                val playlistName = arg as String
                if (flag) {
                    val id = PlaylistImportHelper.playlistDao.createPlaylist(playlistName).blockingGet()
                    // An id of 0 or less counts as a failed insert and is thrown, which fails the
                    // enclosing Rx chain.
                    if (id <= 0) {
                        throw Exception("insert $playlistName failed")
                    }
                }
                return Unit
            }
        }
    }
}
