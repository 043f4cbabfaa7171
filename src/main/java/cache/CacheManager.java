package cache;

import com.ai.addxbase.contentprovider.MyApp;

import java.io.File;

/**
 * Objects cached in the app's cache directory (the system may clear them, callers then reload).
 * getInstance(true) also keeps the values in memory.
 */
public final class CacheManager {
    private static CacheManager memoryBacked;
    private static CacheManager diskOnly;
    private final DiskStore store;

    private CacheManager(boolean withMemory) {
        store = new DiskStore(new File(MyApp.getInstance().getCacheDir(), "addx_cache"), withMemory);
    }

    public static synchronized CacheManager getInstance(boolean withMemory) {
        if (withMemory) {
            if (memoryBacked == null) {
                memoryBacked = new CacheManager(true);
            }
            return memoryBacked;
        }
        if (diskOnly == null) {
            diskOnly = new CacheManager(false);
        }
        return diskOnly;
    }

    public void put(String key, Object value) {
        store.put(key, value);
    }

    public Object getSerializable(String key) {
        return store.getSerializable(key);
    }

    public Object getSerializable(String key, Object defaultValue) {
        Object value = store.getSerializable(key);
        return value == null ? defaultValue : value;
    }

    public String getString(String key) {
        Object value = store.getSerializable(key);
        return value instanceof String ? (String) value : null;
    }

    public void remove(String key) {
        store.remove(key);
    }
}
