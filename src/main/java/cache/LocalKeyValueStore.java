package cache;

import android.graphics.Bitmap;

import com.ai.addxbase.contentprovider.MyApp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Objects and bitmaps kept in the app's files directory until removed. getInstance(boolean) gives
 * the common store (which also keeps values in memory); getInstance(name) a store of its own.
 */
public final class LocalKeyValueStore {
    private static final Map<String, LocalKeyValueStore> STORES = new HashMap<>();
    private final DiskStore store;

    private LocalKeyValueStore(String name, boolean withMemory) {
        store = new DiskStore(new File(MyApp.getInstance().getFilesDir(), "kv_" + name), withMemory);
    }

    public static LocalKeyValueStore getInstance(boolean withMemory) {
        return get("common", "common", true);
    }

    public static LocalKeyValueStore getInstance(String name) {
        return get(name, name, false);
    }

    private static synchronized LocalKeyValueStore get(String id, String name, boolean withMemory) {
        LocalKeyValueStore store = STORES.get(id);
        if (store == null) {
            store = new LocalKeyValueStore(name, withMemory);
            STORES.put(id, store);
        }
        return store;
    }

    /**
     * Stores a Serializable or a Bitmap.
     */
    public void put(String key, Object value) {
        store.put(key, value);
    }

    public Object getSerializable(String key) {
        return store.getSerializable(key);
    }

    public Bitmap getBitmap(String key) {
        return store.getBitmap(key);
    }

    /**
     * The file a bitmap stored under key is (or would be) kept in.
     */
    public String getCacheBitmapFilePath(String key) {
        return store.bitmapPath(key);
    }

    public void remove(String key) {
        store.remove(key);
    }
}
