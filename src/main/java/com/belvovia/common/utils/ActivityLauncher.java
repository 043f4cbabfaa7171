package com.belvovia.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Starts activities from any context without crashing when nothing can handle the intent.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * True when some activity resolves the intent.
     */
    public static boolean canStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        return intent.resolveActivity(context.getPackageManager()) != null
                || !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Starts the intent; a context that is not an activity gets FLAG_ACTIVITY_NEW_TASK. Returns
     * false (and logs) when the activity cannot be started.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.e("ActivityLauncher", "startActivity failed: " + intent, e);
            return false;
        }
    }
}
