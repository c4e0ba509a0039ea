/*
 * Captures the arguments of one activity launch so it can be posted as a Runnable and later
 * replayed through ARouterCore.startActivity. All fields are final, so the owner, flags, context,
 * intent, postcard and callback are fixed when the task is created.
 */
package app.router;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

public final class NavigationRunnable implements Runnable {

    public final ARouterCore owner;
    public final int flags;
    public final Context context;
    public final Intent intent;
    public final Postcard postcard;
    public final NavigationCallback callback;

    public NavigationRunnable(ARouterCore owner, int flags, Context context, Intent intent, Postcard postcard, NavigationCallback callback) {
        this.owner = owner;
        this.flags = flags;
        this.context = context;
        this.intent = intent;
        this.postcard = postcard;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ARouterCore.startActivity(owner, flags, context, intent, postcard, callback);
    }
}
