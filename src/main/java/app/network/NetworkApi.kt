package app.network

import core.AppContextHolder
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import xb.musicplayer.R
import java.util.concurrent.TimeUnit

/**
 * The online lyric search and the usage report, as plain GETs against the app's backend (the
 * string resource api_base_url). Each answer is the response body.
 */
object NetworkApi {
    private val http = OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build()

    private fun get(path: String): Single<String> = Single.fromCallable {
        val baseUrl = AppContextHolder.getContext().getString(R.string.api_base_url)
        http.newCall(Request.Builder().url(baseUrl.trimEnd('/') + "/" + path).build()).execute().use { response ->
            if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code)
            response.body!!.string()
        }
    }

    val search = Search()
    val reporter = Reporter()

    class Search {
        /** The lyric of a song found by the search: lv, kv and tv pick the lyric versions. */
        fun requestSong(os: String, id: Long, lv: Int, kv: Int, tv: Int): Single<String> =
            get("song/lyric?os=$os&id=$id&lv=$lv&kv=$kv&tv=$tv")
    }

    class Reporter {
        fun report(user: String, app: String): Single<String> = get("report?user=$user&app=$app")
    }
}
