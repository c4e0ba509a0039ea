package app.common

import java.text.SimpleDateFormat
import java.util.Locale

/** Date key format for the daily counters, and the agreement and privacy page addresses. */
class LogTagConfig {
    companion object {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        var agreementUrl = ""
        var privacyUrl = ""
    }
}
