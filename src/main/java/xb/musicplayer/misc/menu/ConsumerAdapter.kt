package xb.musicplayer.misc.menu

import io.reactivex.functions.Consumer

/** Hands an Rx result to a callback (kind 12: an AddedToQueueToast). */
class ConsumerAdapter(private val kind: Int, private val target: Any) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
