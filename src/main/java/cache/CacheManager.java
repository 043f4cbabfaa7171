package cache;

import android.content.Context;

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
    // The application whose cache directory this reads
    private final Context app;

    private CacheManager(Context app, boolean withMemory) {
        this.app = app;
        store = new DiskStore(new File(app.getCacheDir(), "addx_cache"), withMemory);
    }

    /** One of each for the process, made again for a new application (the process started again). */
    public static synchronized CacheManager getInstance(boolean withMemory) {
        Context app = MyApp.getInstance();
        if (withMemory) {
            if (memoryBacked == null || memoryBacked.app != app) {
                memoryBacked = new CacheManager(app, true);
            }
            return memoryBacked;
        }
        if (diskOnly == null || diskOnly.app != app) {
            diskOnly = new CacheManager(app, false);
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
