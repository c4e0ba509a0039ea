/*
 * Thread factory that wraps each Runnable in a DispatchRunnable tagged 1 together with this
 * factory, and runs it on a MediaButtonThread in its reduced-priority mode.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import task.DispatchRunnable;

public final class NamedThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCounter = new AtomicInteger();
    public final ThreadOwner owner;
    public final String namePrefix;
    public final InstanceHolder holder;
    public final boolean daemon;

    public NamedThreadFactory(ThreadOwner owner, String namePrefix, InstanceHolder holder,
                       boolean daemon) {
        this.owner = owner;
        this.namePrefix = namePrefix;
        this.holder = holder;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread result = new MediaButtonThread(new DispatchRunnable(1, this, runnable));
        // getAndIncrement is atomic, so concurrent calls get distinct numbers; with prefix "x" the
        // first threads are named glide-x-thread-0, then glide-x-thread-1.
        result.setName("glide-" + namePrefix + "-thread-" + threadCounter.getAndIncrement());
        return result;
    }
}
