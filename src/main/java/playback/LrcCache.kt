package playback

import app.core.AppCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import lrc.LrcLine

/** The lyrics kept on disk (AppCache.lyricCache) by LyricsHelper.saveLrcRows, read by their cache key. */
class LrcCache {
    /** The lyric kept under this key, or null when there is none. */
    fun get(key: String): List<LrcLine>? {
        val kept = AppCache.lyricCache?.get(key) ?: return null
        return Gson().fromJson(kept.getFile(0).readText(Charsets.UTF_8), object : TypeToken<ArrayList<LrcLine>>() {}.type)
    }
}
