package com.belvovia.common.utils;

import android.app.Activity;
import android.app.Application;

import java.util.List;

/**
 * Lookups in the stack of live activities.
 */
public final class ActivityStackUtils {
    private ActivityStackUtils() {
    }

    /**
     * The topmost live activity whose class has the simple name, or null. The application is the
     * one whose activities Utils follows.
     */
    public static Activity getActivitieByApplication(Application application, String simpleName) {
        List<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && activity.getClass().getSimpleName().equals(simpleName)) {
                return activity;
            }
        }
        return null;
    }
}
