package xb.musicplayer.misc.asynctask;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader that loads in the background once started, and keeps its result until reset. It
 * extends the raw loader type, so each list screen takes it as a loader of its own list type.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class WrappedAsyncTaskLoader<D> extends AsyncTaskLoader {
    private Object result;
    private boolean hasResult;

    public WrappedAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Object data) {
        if (isReset()) return;
        result = data;
        hasResult = true;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (hasResult) super.deliverResult(result);
        if (takeContentChanged() || !hasResult) forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        result = null;
        hasResult = false;
    }
}
