package keys

import android.app.Application

/**
 * The key the Application provides at start; the SDK helpers check that it is set.
 */
class CommonKey(val app: Application) {
    companion object {
        @JvmStatic
        var key: CommonKey? = null

        val instance: CommonKey?
            get() = key

        val application: Application?
            get() = key?.app
    }
}
