package com.bumptech.glide

import android.content.Context
import java.lang.reflect.Method

/**
 * The app's SharedPreferences helper: each call names the preferences file, then the key. The
 * string getter takes its default before the key.
 */
object d {
    /** ActivityThread.currentApplication, looked up once. */
    @JvmField
    var a: Method? = null

    private fun prefs(context: Context?, file: String) =
        (context ?: core.AppContextHolder.context).getSharedPreferences(file, Context.MODE_PRIVATE)

    @JvmStatic
    fun c(context: Context, file: String) = prefs(context, file).edit().clear().apply()

    @JvmStatic
    fun f(context: Context?, file: String, key: String?, default: Int): Int = prefs(context, file).getInt(key, default)

    @JvmStatic
    fun g(context: Context?, file: String, default: String, key: String): String =
        prefs(context, file).getString(key, default) ?: default

    @JvmStatic
    fun h(context: Context?, file: String, key: String?, default: Boolean): Boolean =
        prefs(context, file).getBoolean(key, default)

    @JvmStatic
    fun k(context: Context, key: String, value: Set<String>) =
        prefs(context, "Setting").edit().putStringSet(key, value).apply()

    @JvmStatic
    fun l(context: Context?, file: String, key: String, value: Int) = prefs(context, file).edit().putInt(key, value).apply()

    @JvmStatic
    fun m(context: Context, file: String, key: String, value: String) =
        prefs(context, file).edit().putString(key, value).apply()

    @JvmStatic
    fun n(context: Context?, file: String, key: String, value: Boolean) =
        prefs(context, file).edit().putBoolean(key, value).apply()
}
