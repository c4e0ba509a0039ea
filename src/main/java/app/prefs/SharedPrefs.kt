/*
 * Wraps Android SharedPreferences. Each call opens the named private file, then reads a typed
 * value or writes one through apply, which returns before the write reaches disk.
 */
package app.prefs

import android.content.Context

/**
 * The app's SharedPreferences helper: each call names the preferences file, then the key. The
 * string getter takes its default before the key.
 */
object SharedPrefs {
    /**
     * A null context falls back to the context in core.AppContextHolder, so the overloads taking
     * Context? still work without a screen.
     */
    private fun prefs(context: Context?, file: String) =
        (context ?: core.AppContextHolder.context).getSharedPreferences(file, Context.MODE_PRIVATE)

    @JvmStatic
    fun clear(context: Context, file: String) = prefs(context, file).edit().clear().apply()

    @JvmStatic
    fun getInt(context: Context?, file: String, key: String?, default: Int): Int = prefs(context, file).getInt(key, default)

    /**
     * The default comes before the key here, unlike the other getters; a stored null also falls
     * back to the default.
     */
    @JvmStatic
    fun getString(context: Context?, file: String, default: String, key: String): String =
        prefs(context, file).getString(key, default) ?: default

    @JvmStatic
    fun getBoolean(context: Context?, file: String, key: String?, default: Boolean): Boolean =
        prefs(context, file).getBoolean(key, default)

    /**
     * Always writes into the "Setting" file, unlike the other writers, which take the file name.
     */
    @JvmStatic
    fun putStringSet(context: Context, key: String, value: Set<String>) =
        prefs(context, "Setting").edit().putStringSet(key, value).apply()

    @JvmStatic
    fun putInt(context: Context?, file: String, key: String, value: Int) = prefs(context, file).edit().putInt(key, value).apply()

    @JvmStatic
    fun putString(context: Context, file: String, key: String, value: String) =
        prefs(context, file).edit().putString(key, value).apply()

    @JvmStatic
    fun putBoolean(context: Context?, file: String, key: String, value: Boolean) =
        prefs(context, file).edit().putBoolean(key, value).apply()
}
