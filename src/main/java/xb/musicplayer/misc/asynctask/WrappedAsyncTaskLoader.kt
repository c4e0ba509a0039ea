package xb.musicplayer.misc.asynctask

import android.content.Context
import androidx.loader.content.AsyncTaskLoader

/** A loader that loads in the background once started, and keeps its result until reset. */
abstract class WrappedAsyncTaskLoader<D>(context: Context?) : AsyncTaskLoader<D>(context!!) {
    private var result: D? = null
    private var hasResult = false

    override fun deliverResult(data: D?) {
        if (isReset) return
        result = data
        hasResult = true
        super.deliverResult(data)
    }

    override fun onStartLoading() {
        if (hasResult) super.deliverResult(result)
        if (takeContentChanged() || !hasResult) forceLoad()
    }

    override fun onStopLoading() {
        cancelLoad()
    }

    override fun onReset() {
        super.onReset()
        onStopLoading()
        result = null
        hasResult = false
    }
}
