// Stand-in for Umeng's imprint cache flags: which header features are on, and whether the cache is ready.
package cache;

public final class CacheFlags {
    public static final Object lock = new Object();
    public static boolean isReady;

    private CacheFlags() {
    }

    public static boolean isEnabled(String feature) {
        return config.FeatureSwitch.isEnabled(feature);
    }
}
