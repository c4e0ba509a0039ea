// Stand-in for Umeng's feature switches from the imprint: a feature is on once switched on.
package config;

import java.util.HashSet;
import java.util.Set;

public final class FeatureSwitch {
    public static final Set<String> enabled = new HashSet<>();

    private FeatureSwitch() {
    }

    public static synchronized boolean isEnabled(String feature) {
        return enabled.contains(feature);
    }
}
