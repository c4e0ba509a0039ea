// Stand-in for Umeng's online config state: the imprint values it was last refreshed from.
package app.config;

import java.util.HashMap;
import java.util.Map;

public final class ConfigState {
    public final Map<String, String> values = new HashMap<>();
    public int refreshes;
}
