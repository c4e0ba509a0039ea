package loader

import android.content.AsyncTaskLoader
import android.content.Context

/** A screen's list loader: loads in the background each time it starts. */
abstract class BaseLoader(context: Context) : AsyncTaskLoader<Any>(context) {
    override fun onStartLoading() = forceLoad()

    override fun onStopLoading() {
        cancelLoad()
    }
}
