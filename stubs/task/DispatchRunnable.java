// Stand-in for the runnable Glide's executor copy (NamedThreadFactory) wraps each task in (kind 1): a task's
// uncaught error is logged, not rethrown, so the pool's thread lives on.
package task;

import android.util.Log;
import app.concurrent.NamedThreadFactory;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final NamedThreadFactory factory;
    public final Runnable task;

    public DispatchRunnable(int kind, NamedThreadFactory factory, Runnable task) {
        this.kind = kind;
        this.factory = factory;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable t) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", t);
        }
    }
}
