package sim.tracking;

import java.util.Map;

public interface EventTracker2 {
    /**
     * Receives one named event together with a map of its properties.
     */
    void track(String eventName, Map<String, Object> properties);
}
