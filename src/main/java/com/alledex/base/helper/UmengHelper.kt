package com.alledex.base.helper

/** The analytics SDK's start after consent; it runs once per process. */
class UmengHelper {
    var initialized = false

    companion object {
        val instance: UmengHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UmengHelper() }
    }
}
