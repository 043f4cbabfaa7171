package cache;

import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory only, for the life of the process. getInstance() is the shared store;
 * getInstance(name, maxSize) a store of its own that keeps the maxSize most recently used values.
 */
public final class CacheStore {
    private static final CacheStore SHARED = new CacheStore(Integer.MAX_VALUE);
    private static final Map<String, CacheStore> NAMED = new HashMap<>();
    private final LruCache<String, Object> values;

    private CacheStore(int maxSize) {
        values = new LruCache<>(maxSize);
    }

    public static CacheStore getInstance() {
        return SHARED;
    }

    public static synchronized CacheStore getInstance(String name, int maxSize) {
        CacheStore store = NAMED.get(name);
        if (store == null) {
            store = new CacheStore(maxSize);
            NAMED.put(name, store);
        }
        return store;
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
