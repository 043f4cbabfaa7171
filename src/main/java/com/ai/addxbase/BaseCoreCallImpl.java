package com.ai.addxbase;

import android.app.Activity;
import android.content.Context;

import com.ai.addxbase.addxmonitor.AddxMonitor;
import com.belvovia.common.utils.Utils;

import java.util.ArrayList;

/**
 * The core's start-up hooks: the log monitor is created with the application, and a language
 * change recreates the open screens so that they show the new texts.
 */
public final class BaseCoreCallImpl implements AppInitListener {
    @Override
    public void initLogSDK(Context application) {
        AddxMonitor.getInstance(application);
    }

    @Override
    public void onLanguageChangeUpdateUI() {
        for (Activity activity : new ArrayList<>(Utils.getActivityList())) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.recreate();
            }
        }
    }
}
