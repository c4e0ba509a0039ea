package com.alledex.base.helper

/** The crash reporter's start after consent; it runs once per process. */
class BuglyHelper {
    var initialized = false

    companion object {
        val instance: BuglyHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BuglyHelper() }
    }
}
