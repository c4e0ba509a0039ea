package action

import io.reactivex.functions.Consumer

/** Hands each Rx value to the callback it wraps. */
class ActionConsumer(private val kind: Int, private val target: Any) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
