package app.core

import android.util.Log

/** Logs the tag editor's messages and caught errors. */
object Logger {
    @JvmStatic
    fun logException(error: Throwable) = Log.e("Logger", error.toString(), error)

    @JvmStatic
    fun logMessage(msg: String) = Log.w("Logger", msg)
}
