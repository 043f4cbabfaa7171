package app.download.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The download tasks of the library that are under way, by id (the record's trace id), so that
 * one can be cancelled by id.
 */
public final class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /** Registers the task; a task with the same id replaces the earlier one. */
    public synchronized void addTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        tasks.put(task.getId(), task);
    }

    /** Pauses the task with this id and forgets it; an unknown id does nothing. */
    public synchronized void cancelTaskById(String id) {
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            task.pause();
        }
    }

    /** Forgets every task without pausing them (their controller pauses its own). */
    public synchronized void clear() {
        tasks.clear();
    }
}
