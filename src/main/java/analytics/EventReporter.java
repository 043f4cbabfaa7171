package analytics;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and sends the server events of one area. An event is a pair of its name and the module
 * it belongs to; callers add their fields to the segmentation and hand it to reportEvent.
 */
public class EventReporter {

    public HashMap<String, Object> getSegmentation(Pair<String, String> event) {
        HashMap<String, Object> segmentation = new HashMap<>();
        segmentation.put(Analytics.KEY_EVENT, event.first);
        segmentation.put("module", event.second);
        return segmentation;
    }

    /**
     * A segmentation without an event name is not sent.
     */
    public void reportEvent(Map<String, ?> segmentation) {
        Object event = segmentation == null ? null : segmentation.get(Analytics.KEY_EVENT);
        if (event == null) {
            return;
        }
        Analytics.reportEventToServer(event.toString(), segmentation);
    }

    public static Pair<String, String> event(String name, String module) {
        return Pair.create(name, module);
    }
}
