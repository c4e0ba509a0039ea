/*
 * Builds one shared callback config with arguments 10 and false when the class loads, leaving
 * context and listener null.
 */
package app.stats;

import app.ads.InterstitialCallback;

public abstract class DefaultConfigHolder {
  public static final InterstitialCallback config;

  static {
    InterstitialCallback interstitialCallback = new InterstitialCallback(10,false);
    interstitialCallback.context = null;
    interstitialCallback.listener = null;
    config = interstitialCallback;
  }
}
