/*
 * Base continuation for coroutines with restricted suspension. Construction rejects a completion
 * whose context is not EmptyCoroutineContext, and every instance reports EmptyCoroutineContext as
 * its own context. The suppressions let it extend the library-internal BaseContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

// 受限挂起的续体基类，只允许 EmptyCoroutineContext
abstract class RestrictedSuspendContinuation(completion: Continuation<Any?>?) : BaseContinuationImpl(completion) {
    init {
        // A null completion passes this check, so a root continuation with no caller can still be
        // built.
        if (completion != null && completion.context != EmptyCoroutineContext) {
            throw IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext")
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
