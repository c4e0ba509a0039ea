// Stand-in for slf4j's MDCAdapter part that the merged AdEventRelay implements.
package mdc;

import java.util.Map;

public interface ContextMapAdapter {
    Map getCopyOfContextMap();
}
