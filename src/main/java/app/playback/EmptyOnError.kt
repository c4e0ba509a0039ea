/*
 * Turns an error into an empty fallback value chosen by packed. 0 gives an empty ArrayList without
 * logging, 1 to 3 log a warning with the error message and give an empty Observable, and any other
 * value logs the full error and gives an empty list.
 */
package app.playback

import app.core.Registry
import io.reactivex.Observable

class EmptyOnError(private val packed: Int) : io.reactivex.functions.Function<Throwable, Any> {
    override fun apply(error: Throwable): Any {
        val input = error
        return when (packed) {
            0 -> ArrayList<Any?>()
            1 -> {
                Registry.log.warn("search kugou lyric failed: " + input.message)
                Observable.empty<Any>()
            }
            2 -> {
                Registry.log.warn("search qq lyric failed: " + input.message)
                Observable.empty<Any>()
            }
            3 -> {
                Registry.log.warn("search netease lyric failed: " + input.message)
                Observable.empty<Any>()
            }
            else -> {
                Registry.log.error(input)
                emptyList<Any>()
            }
        }
    }
}
