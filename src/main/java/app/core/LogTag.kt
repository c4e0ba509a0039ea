/*
 * Writes to android.util.Log under one tag, "Registry" until setTag changes it. The many names are
 * aliases: messages go to debug, info or warn level, and errors go to error level with their stack
 * trace.
 */
package app.core

import android.util.Log

/** The app's log: messages and caught errors under one tag. */
class LogTag {
    private var tag = "Registry"

    /**
     * The new tag applies to every later call on this instance.
     */
    fun setTag(tag: String) {
        this.tag = tag
    }

    fun log(msg: String) = Log.d(tag, msg)
    fun d(msg: String) = log(msg)
    fun debug(msg: String) = log(msg)
    fun info(msg: String) = Log.i(tag, msg)
    fun warn(msg: String) = Log.w(tag, msg)
    fun e(error: Throwable) = Log.e(tag, error.toString(), error)
    fun error(error: Throwable) = e(error)
    fun exception(error: Throwable) = e(error)
    fun report(error: Throwable) = e(error)
    fun logException(error: Throwable) = e(error)
    /**
     * The nullable variants skip null errors.
     */
    fun logThrowable(error: Throwable?) {
        if (error != null) e(error)
    }
    fun recordException(error: Throwable?) {
        if (error != null) e(error)
    }
}
