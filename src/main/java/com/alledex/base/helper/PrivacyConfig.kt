package com.alledex.base.helper

/** Whether the user has agreed to the privacy policy, as the process knows it. */
class PrivacyConfig {
    var privacyNotAgreed = true

    val isAgreed: Boolean
        get() = !privacyNotAgreed

    companion object {
        val instance: PrivacyConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ObjectFactory(3).invoke() as PrivacyConfig }
    }
}
