/*
 * Reads boolean and string flags from the default MMKV store. Every getter ignores its Context or
 * PrefsHelper argument and reads the process-wide default store, and a missing boolean reads as
 * false.
 */
package app.prefs

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * Flags and values in the default MMKV store (privacy consent, OAID, referrer flag).
 */
class PrefsHelper {
    fun contains(key: String): Boolean = MMKV.defaultMMKV().containsKey(key)

    companion object {
        @JvmStatic
        fun getBoolean(context: Context, key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

        @JvmStatic
        fun getBoolean(prefs: PrefsHelper, key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

        @JvmStatic
        fun decodeBool(prefs: PrefsHelper, key: String): Boolean = getBoolean(prefs, key)

        // A null from decodeString falls back to the given default, so the result is never null.
        @JvmStatic
        fun getString(key: String, default: String): String = MMKV.defaultMMKV().decodeString(key, default) ?: default
    }
}
