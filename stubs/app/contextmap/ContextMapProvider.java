// Stand-in for slf4j's MDCAdapter part that the merged RouterService implements.
package app.contextmap;

import java.util.Map;

public interface ContextMapProvider {
    Map getCopyOfContextMap();
}
