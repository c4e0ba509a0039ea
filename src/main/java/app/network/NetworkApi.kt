package app.network

import io.reactivex.Single
import com.google.gson.Gson
import network.ApiClient
import xb.musicplayer.bean.github.Release

/**
 * The online lyric search (find the song, then its lyric) and the latest release of the app, as
 * plain GETs against the app's backend (ApiClient).
 */
object NetworkApi {
    private fun get(path: String, scheme: String? = null): Single<String> =
        Single.fromCallable { ApiClient.instance.get(path, scheme) }

    /** The lyric search over plain http, a song's DEFAULT lyric mode. */
    val search = Search(false)
    val reporter = Reporter()

    private val httpsSearch = Search(true)

    /** The lyric search over https (a song's ALTERNATE lyric mode) or plain http. */
    fun search(https: Boolean) = if (https) httpsSearch else search

    class Search(https: Boolean) {
        private val scheme = if (https) "https" else "http"

        /** The songs the search finds for the words (an NSongSearchResponse as JSON). */
        fun searchSong(keywords: String): Single<String> =
            get("search?keywords=" + java.net.URLEncoder.encode(keywords, "UTF-8"), scheme)

        /** The lyric an engine ("kugou", "qq") finds for the words (JSON: "lyric"). */
        fun engineLyric(engine: String, keywords: String): Single<String> =
            get("$engine/lyric?keywords=" + java.net.URLEncoder.encode(keywords, "UTF-8"), scheme)

        /** The lyric of a song found by the search: lv, kv and tv pick the lyric versions. */
        fun requestSong(os: String, id: Long, lv: Int, kv: Int, tv: Int): Single<String> =
            get("song/lyric?os=$os&id=$id&lv=$lv&kv=$kv&tv=$tv", scheme)
    }

    class Reporter {
        /** The latest release that the owner published of the app. */
        fun report(user: String, app: String): Single<Release> =
            get("repos/$user/$app/releases/latest").map { Gson().fromJson(it, Release::class.java) }
    }
}
