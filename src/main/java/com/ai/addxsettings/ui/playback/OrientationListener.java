/*
 * Turns device orientation callbacks into full-screen or normal video layout changes on the
 * playback activity's player view. Each callback logs the event, then switches the layout only
 * while the activity is resumed and its normal page is visible.
 */
package com.ai.addxsettings.ui.playback;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.OrientationCallback;
import com.ai.addxvideo.addxvideoplay.PlayerDialogHelper;

final class OrientationListener extends OrientationCallback {
    final PlaybackActivity activity;

    OrientationListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void landscapeReverseScreen() {
        PlaybackActivity activity = this.activity;
        LogUtils.d(activity.tag, "mOrientationSensorListener-----landscapeReverseScreen----backactivity");
        // The gate stops the sensor from changing the layout while the activity is paused or
        // another page is showing. Reverse landscape passes (true, true).
        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && activity.normalPage.getVisibility() == View.VISIBLE) {
            PlayerDialogHelper.Companion.changeVideoScreen(activity.playerView, true, true);
        }
    }

    @Override
    public void landscapeScreen() {
        PlaybackActivity activity = this.activity;
        LogUtils.d(activity.tag, "mOrientationSensorListener-----landscapeScreen----backactivity");
        // Plain landscape sets only the first flag: (true, false).
        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && activity.normalPage.getVisibility() == View.VISIBLE) {
            PlayerDialogHelper.Companion.changeVideoScreen(activity.playerView, true, false);
        }
    }

    @Override
    public void portraitScreen() {
        PlaybackActivity activity = this.activity;
        LogUtils.d(activity.tag, "mOrientationSensorListener-----portraitScreen----backactivity");
        // Portrait clears both flags: (false, false).
        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && activity.normalPage.getVisibility() == View.VISIBLE) {
            PlayerDialogHelper.Companion.changeVideoScreen(activity.playerView, false, false);
        }
    }
}
