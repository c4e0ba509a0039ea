/*
 * Wraps a ThreadPoolExecutor so it can be handed out as a plain ExecutorService. Every
 * ExecutorService method, and toString, forwards to the delegate with the same arguments and
 * returns its result or throws its exception. The wrapper keeps no state of its own on that path,
 * so queueing, rejection, ordering and shutdown behave exactly as the wrapped pool defines them.
 */
package app.concurrent;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {
  /**
   * Ten seconds expressed in milliseconds, i.e. 10000.
   */
  public static final long SHUTDOWN_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);
  /**
   * Public and final, so callers can reach the pool directly; anything done on it matches what the
   * forwarding methods would do.
   */
  public final ThreadPoolExecutor delegate;
  /**
   * Static and volatile, so one value is shared by all instances and writes are visible across
   * threads.
   */
  public static volatile int activeCount;

  public DelegatingExecutorService(ThreadPoolExecutor delegate) {
    this.delegate = delegate;
  }

  @Override
  public void execute(@NonNull Runnable command) {
    delegate.execute(command);
  }

  @NonNull
  @Override
  public Future<?> submit(@NonNull Runnable task) {
    return delegate.submit(task);
  }

  @NonNull
  @Override
  public <T> Future<T> submit(@NonNull Callable<T> task) {
    return delegate.submit(task);
  }

  @NonNull
  @Override
  public <T> Future<T> submit(@NonNull Runnable task, T result) {
    return delegate.submit(task, result);
  }

  @NonNull
  @Override
  public List<Runnable> shutdownNow() {
    // Returns the tasks that were queued but never started, as reported by the pool.
    return delegate.shutdownNow();
  }

  @Override
  public void shutdown() {
    delegate.shutdown();
  }

  @NonNull
  @Override
  public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks)
      throws InterruptedException {
    return delegate.invokeAll(tasks);
  }

  @NonNull
  @Override
  public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks,
      long timeout, @NonNull TimeUnit timeUnit) throws InterruptedException {
    return delegate.invokeAll(tasks, timeout, timeUnit);
  }

  @NonNull
  @Override
  public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks)
      throws InterruptedException, ExecutionException {
    return delegate.invokeAny(tasks);
  }

  @Override
  public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks, long timeout,
      @NonNull TimeUnit timeUnit) throws InterruptedException, ExecutionException,
      TimeoutException {
    return delegate.invokeAny(tasks, timeout, timeUnit);
  }

  @Override
  public String toString() {
    return delegate.toString();
  }

  @Override
  public boolean isShutdown() {
    return delegate.isShutdown();
  }

  @Override
  public boolean isTerminated() {
    return delegate.isTerminated();
  }

  /**
   * True only if the pool finished terminating before the timeout ran out; false means the wait
   * expired first.
   */
  @Override
  public boolean awaitTermination(long l, TimeUnit timeUnit) throws InterruptedException {
    return delegate.awaitTermination(l, timeUnit);
  }
}
