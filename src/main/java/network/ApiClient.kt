package network

import com.alledex.base.beans.AdConfigBean
import com.alledex.base.beans.BaseEvent
import com.alledex.base.beans.ConfigRequestParams
import com.alledex.base.beans.ResultData
import com.google.gson.Gson
import core.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import xb.musicplayer.R
import java.util.concurrent.TimeUnit

/**
 * The app's backend: the cloud config and the event upload, as JSON over HTTP. The address is
 * the string resource api_base_url.
 */
class ApiClient private constructor() {
    private val gson = Gson()
    private val http = OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build()

    val service = Service()

    inner class Service {
        suspend fun getConfig(params: ConfigRequestParams): ResultData {
            val result = post("config", params)
            result.data = result.data?.let { gson.fromJson(gson.toJsonTree(it), AdConfigBean::class.java) }
            return result
        }

        suspend fun uploadEvents(events: ArrayList<BaseEvent>): ResultData = post("events", events)
    }

    private suspend fun post(path: String, body: Any): ResultData = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url(path))
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        gson.fromJson(execute(request), ResultData::class.java)
    }

    /**
     * The body of a GET to path on the backend, over the scheme given ("http", "https") or else
     * the address's own; blocks, so call it off the main thread.
     */
    fun get(path: String, scheme: String? = null): String = execute(Request.Builder().url(url(path, scheme)).build())

    private fun url(path: String, scheme: String? = null) =
        AppContextHolder.getContext().getString(R.string.api_base_url).trimEnd('/')
            .let { if (scheme == null) it else scheme + it.substring(it.indexOf("://")) } + "/" + path

    private fun execute(request: Request): String = http.newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code)
        response.body!!.string()
    }

    companion object {
        val instance: ApiClient by lazy { ApiClient() }
    }
}
