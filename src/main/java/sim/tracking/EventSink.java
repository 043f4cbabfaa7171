/*
 * Callback contract that records a named event together with its property map.
 */
package sim.tracking;

import java.util.Map;

public interface EventSink {
    void track(String eventName, Map<String, Object> properties);
}
