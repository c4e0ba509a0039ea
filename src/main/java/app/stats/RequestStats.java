/*
 * Keeps request counters and timings in one shared instance. getInstance records the application
 * context that the holder needs to load the stored values. save writes all five fields back to
 * storage.
 */
package app.stats;

import android.content.Context;

import collections.C_2;

public final class RequestStats {
  public static Context appContext;

  public int failedRequests;
  public long lastRequest;
  public int lastRequestSpentMs;
  public long lastRequestTime;
  public int successfulRequests;

  public static RequestStats getInstance(Context context) {
    // The context must be set before the holder loads the stored values.
    if (appContext == null && context != null) {
      Context applicationContext = context.getApplicationContext();
      appContext = applicationContext;
    }
    return RequestStatsHolder.stats;
  }

  /**
   * Uses commit, so the write happens synchronously. Each key must match the holder's exactly,
   * including the trailing space in "failed_requests ".
   */
  public final void save() {
    C_2.c(appContext)
        .edit()
        .putInt("successful_request", this.successfulRequests)
        .putInt("failed_requests ", this.failedRequests)
        .putInt("last_request_spent_ms", this.lastRequestSpentMs)
        .putLong("last_req", this.lastRequest)
        .putLong("last_request_time", this.lastRequestTime)
        .commit();
  }
}
