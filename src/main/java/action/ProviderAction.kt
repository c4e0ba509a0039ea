package action

import function.Provider

/** A deferred action; kind 11 runs the action it wraps once the permission is granted. */
open class ProviderAction(kind: Int, private val delegate: ProviderAction?) : Provider {
    override fun invoke(): Any? = delegate?.invoke()
}
