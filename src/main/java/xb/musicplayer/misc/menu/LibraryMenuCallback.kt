package xb.musicplayer.misc.menu

import io.reactivex.functions.Consumer

/** Hands an Rx result or error (kinds 19 and 20) to the callback it wraps. */
class LibraryMenuCallback(private val kind: Int, private val delegate: Any) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (delegate as (Any?) -> Any?).invoke(value)
    }
}
