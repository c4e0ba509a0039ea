package functions

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** An Rx flat-map step over a Kotlin function that answers a Single (kind 4: the update check's request). */
class FunctionWrapper(val kind: Int, val delegate: (Any?) -> Any?) : Function<Any, SingleSource<Any>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<Any> = delegate(value) as SingleSource<Any>
}
