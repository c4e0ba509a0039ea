/*
 * Loads the shared request stats once, during class initialization, from preferences tied to
 * RequestStats.appContext; any missing key reads as 0.
 */
package app.stats;

import android.content.SharedPreferences;

import collections.C_2;

/** Holds the shared {@link RequestStats}, loaded from stored preferences on first use. */
public abstract class RequestStatsHolder {
  public static final RequestStats stats;

  static {
    RequestStats requestStats = new RequestStats();
    requestStats.lastRequest = 0L;
    // Runs on the first access to stats, so appContext is whatever getInstance set before that
    // access, possibly null.
    SharedPreferences sharedPreferences = C_2.c(RequestStats.appContext);
    requestStats.successfulRequests = sharedPreferences.getInt("successful_request", 0);
    requestStats.failedRequests = sharedPreferences.getInt("failed_requests ", 0);
    requestStats.lastRequestSpentMs = sharedPreferences.getInt("last_request_spent_ms", 0);
    requestStats.lastRequestTime = sharedPreferences.getLong("last_request_time", 0L);
    requestStats.lastRequest = sharedPreferences.getLong("last_req", 0L);
    stats = requestStats;
  }
}
