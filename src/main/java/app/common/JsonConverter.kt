/*
 * Converts objects to JSON with a Gson created on first use, shared through a synchronized lazy
 * singleton.
 */
package app.common

import com.google.gson.Gson

class JsonConverter {
    var gson: Gson? = null

    fun toJson(any: Any): String {
        if (gson == null) {
            gson = Gson()
        }
        return gson?.toJson(any) ?: ""
    }

    /**
     * 单例
     */
    companion object {
        val gsonLazy : Lazy<JsonConverter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JsonConverter() }
    }
}
