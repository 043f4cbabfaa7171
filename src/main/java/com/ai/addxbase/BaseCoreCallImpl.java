package com.ai.addxbase;

import android.app.Activity;
import android.content.Context;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.Utils;

import java.util.ArrayList;

/**
 * The core's start-up hooks: the log file is set up with the application, and a language
 * change recreates the open screens so that they show the new texts.
 */
public final class BaseCoreCallImpl implements AppInitListener {
    @Override
    public void initLogSDK(Context application) {
        // The app's log lines go to the day's file that AddxMonitor uploads (made when first used, once
        // ApiClient knows the server)
        LogUtils.setLogDir(DirManager.getInstance().getLogPath());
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
