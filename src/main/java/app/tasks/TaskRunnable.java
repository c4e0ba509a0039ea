/*
 * For kind 14, shows a long toast naming the path and group of a postcard that matched no route;
 * any other kind does nothing.
 */
package app.tasks;

import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;

import app.router.ARouterCore;

/** Kind 14: in debug builds, says that no route matched the postcard. */
public final class TaskRunnable implements Runnable {
    private final int kind;
    private final Postcard postcard;

    public TaskRunnable(int kind, Postcard postcard) {
        this.kind = kind;
        this.postcard = postcard;
    }

    @Override
    public void run() {
        if (kind == 14) {
            // Reads ARouterCore.appContext, so ARouterCore.init must have run first.
            Toast.makeText(ARouterCore.appContext, "There's no route matched!\n Path = [" + postcard.getPath()
                    + "]\n Group = [" + postcard.getGroup() + "]", Toast.LENGTH_LONG).show();
        }
    }
}
