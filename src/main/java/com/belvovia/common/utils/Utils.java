package com.belvovia.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the Application and follows its activities through the activity lifecycle: a stack of
 * live activities (bottom to top, the last created or resumed on top) and a count of started
 * ones, from which the app's moves between foreground and background are told to the listeners.
 */
public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    private static final Map<Object, OnAppStatusChangedListener> STATUS_LISTENERS = new LinkedHashMap<>();
    private static final Tracker TRACKER = new Tracker();

    private Utils() {
    }

    /**
     * Keeps the application of the given context and registers the lifecycle tracker on it; later
     * calls with the same application are ignored, a new one (the process started again) is
     * followed instead.
     */
    public static synchronized void init(Context context) {
        if (context == null) return;
        Application app = (Application) context.getApplicationContext();
        if (application == app) return;
        application = app;
        ACTIVITIES.clear();
        application.registerActivityLifecycleCallbacks(TRACKER);
    }

    /**
     * The application passed to init. Before init it is looked up from the current
     * ActivityThread (and init runs with it); throws when there is none.
     */
    @NonNull
    public static Application getApp() {
        Application app = peekApp();
        if (app == null) throw new IllegalStateException("Utils.init has not been called");
        return app;
    }

    /**
     * The application, or null when init has not run and none can be found.
     */
    static Application peekApp() {
        if (application == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Application) init((Application) app);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return application;
    }

    /**
     * The tracked activities, bottom to top. The list itself is handed out, as callers iterate it.
     */
    public static LinkedList<Activity> getActivityList() {
        return ACTIVITIES;
    }

    /**
     * The topmost activity that is not finishing, or the application when there is none.
     */
    public static Context getTopActivityOrAppNew() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return getApp();
    }

    /**
     * The topmost live activity whose window is not floating, so a dialog-styled activity on top
     * is passed over; null when there is none.
     */
    public static Activity getTopActivityExceptActivityDialog() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (activity.isFinishing() || activity.isDestroyed()) continue;
            if (activity.getWindow() != null && activity.getWindow().isFloating()) continue;
            return activity;
        }
        return null;
    }

    /**
     * Registers a foreground/background listener under a key (usually its owner); a second call
     * with the same key replaces the listener.
     */
    public static void addOnAppStatusChangedListener(Object key, OnAppStatusChangedListener listener) {
        synchronized (STATUS_LISTENERS) {
            STATUS_LISTENERS.put(key, listener);
        }
    }

    public static void removeOnAppStatusChangedListener(Object key) {
        synchronized (STATUS_LISTENERS) {
            STATUS_LISTENERS.remove(key);
        }
    }

    /**
     * Told when the app's first activity starts (foreground) and its last one stops (background).
     */
    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    /**
     * The same callbacks under the name that some callers implement.
     */
    public interface AppStatusListener extends OnAppStatusChangedListener {
    }

    private static void postStatus(boolean foreground) {
        List<OnAppStatusChangedListener> listeners;
        synchronized (STATUS_LISTENERS) {
            listeners = new ArrayList<>(STATUS_LISTENERS.values());
        }
        for (OnAppStatusChangedListener listener : listeners) {
            if (foreground) {
                listener.onForeground();
            } else {
                listener.onBackground();
            }
        }
    }

    private static void moveToTop(Activity activity) {
        if (!ACTIVITIES.isEmpty() && ACTIVITIES.getLast() == activity) return;
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }

    /**
     * A restart after a configuration change is absorbed by configCount, so rotating does not
     * count as leaving and coming back.
     */
    private static final class Tracker implements Application.ActivityLifecycleCallbacks {
        private int startedCount;
        private int configCount;

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (configCount < 0) {
                configCount++;
                return;
            }
            if (startedCount++ == 0) postStatus(true);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            moveToTop(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (activity.isChangingConfigurations()) {
                configCount--;
                return;
            }
            if (--startedCount <= 0) {
                startedCount = 0;
                postStatus(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            ACTIVITIES.remove(activity);
        }
    }
}
