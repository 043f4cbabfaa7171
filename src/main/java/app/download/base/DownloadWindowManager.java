package app.download.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Owns the library's download batch (a GroupDownloadListener) and the progress windows bound to
 * activities; logout stops the batch and releases every window.
 */
public final class DownloadWindowManager {
    private static final DownloadWindowManager INSTANCE = new DownloadWindowManager();

    private final Map<Activity, DownloadWindowHolder> holders = new WeakHashMap<>();
    private volatile GroupDownloadListener downloadControl;

    private DownloadWindowManager() {
    }

    public static DownloadWindowManager getInstance() {
        return INSTANCE;
    }

    /** The download batch, created on first use (it needs the video directory). */
    public GroupDownloadListener getDownloadControl() {
        if (downloadControl == null) {
            synchronized (this) {
                if (downloadControl == null) {
                    downloadControl = new GroupDownloadListener();
                }
            }
        }
        return downloadControl;
    }

    /** True when no batch has run yet or every task of it has returned (with or without errors). */
    public boolean isAllTaskCompleted() {
        GroupDownloadListener control = downloadControl;
        return control == null || control.checkAllTaskStatus() != 1;
    }

    /** Binds the window holder to the activity, releasing the holder it had before. */
    public synchronized void bindHolder(Activity activity, DownloadWindowHolder holder) {
        DownloadWindowHolder old = holders.put(activity, holder);
        if (old != null && old != holder && old.getWindow() != holder.getWindow()) {
            old.release();
        }
    }

    /** The activity goes away: its window is dismissed. */
    public synchronized void unbindHolder(Activity activity) {
        DownloadWindowHolder holder = holders.remove(activity);
        if (holder != null) {
            holder.release();
        }
    }

    /** On logout: stops and clears the running batch and closes every download window. */
    public void LogoutStopAndClear() {
        GroupDownloadListener control = downloadControl;
        if (control != null) {
            control.stopAndClear();
        }
        ArrayList<DownloadWindowHolder> all;
        synchronized (this) {
            all = new ArrayList<>(holders.values());
            holders.clear();
        }
        for (DownloadWindowHolder holder : all) {
            holder.release();
        }
        DownloadWindowHelper.getInstance().needShowWindow = false;
        DownloadWindowHelper.getInstance().hide();
    }
}
