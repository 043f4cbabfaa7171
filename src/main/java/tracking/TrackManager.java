package tracking;

import com.belvovia.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import analytics.RecorderRegistry;

/**
 * Keeps one instance of each track class (a recorder registry made through its no-argument
 * constructor on first use), so that screens trace to it by event method name.
 */
public class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    private final Map<Class<?>, RecorderRegistry> instances = new HashMap<>();

    protected TrackManager() {
    }

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null if the class can't be made.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends RecorderRegistry> T getTrackInstance(Class<T> type) {
        RecorderRegistry instance = instances.get(type);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
                instances.put(type, instance);
            } catch (Exception e) {
                LogUtils.e("TrackManager", "cannot create " + type.getName(), e);
                return null;
            }
        }
        return (T) instance;
    }
}
