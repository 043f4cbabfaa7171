package cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Files of one store directory: each key is a file (named by the key's hash) holding a serialized
 * object, or a PNG for bitmaps. With a memory layer, values read or written stay in memory too.
 */
class DiskStore {
    private static final String BITMAP_SUFFIX = ".png";
    private final File dir;
    private final Map<String, Object> memory;

    DiskStore(File dir, boolean withMemory) {
        this.dir = dir;
        this.memory = withMemory ? new ConcurrentHashMap<>() : null;
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /**
     * Stores a Serializable (a String, bean, list, map...) or a Bitmap; null removes the key.
     */
    synchronized void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        if (memory != null) {
            memory.put(key, value);
        }
        if (value instanceof Bitmap) {
            File file = new File(fileOf(key).getPath() + BITMAP_SUFFIX);
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) value).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException ignored) {
            }
            return;
        }
        if (!(value instanceof Serializable)) {
            throw new IllegalArgumentException("not serializable: " + value.getClass().getName());
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            remove(key);
        }
    }

    synchronized Object getSerializable(String key) {
        if (memory != null && memory.containsKey(key)) {
            return memory.get(key);
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            if (memory != null && value != null) {
                memory.put(key, value);
            }
            return value;
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            // A file from an older app version that no longer reads back counts as missing.
            return null;
        }
    }

    String bitmapPath(String key) {
        return fileOf(key).getPath() + BITMAP_SUFFIX;
    }

    synchronized Bitmap getBitmap(String key) {
        if (memory != null && memory.get(key) instanceof Bitmap) {
            return (Bitmap) memory.get(key);
        }
        File file = new File(bitmapPath(key));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    synchronized void remove(String key) {
        if (memory != null) {
            memory.remove(key);
        }
        //noinspection ResultOfMethodCallIgnored
        fileOf(key).delete();
        //noinspection ResultOfMethodCallIgnored
        new File(bitmapPath(key)).delete();
    }
}
