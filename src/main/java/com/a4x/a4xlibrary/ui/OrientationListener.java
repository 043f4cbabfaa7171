/*
 * Turns device orientation changes into fullscreen changes for the video player of a
 * BaseLibraryActivity. Both landscape directions lock the activity to that orientation and enter
 * window fullscreen, while portrait leaves fullscreen. Each handler acts only when a player exists
 * and the activity is resumed, so sensor events that arrive while the activity is paused or before
 * the player is created are only logged.
 */
package com.a4x.a4xlibrary.ui;

import android.content.pm.ActivityInfo;

import androidx.lifecycle.Lifecycle;

import com.belvovia.common.utils.ActivityUiUtil;
import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.OrientationSensorListener;

final class OrientationListener extends OrientationSensorListener {

    final BaseLibraryActivity activity;

    OrientationListener(BaseLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void landscapeReverseScreen() {
        BaseLibraryActivity host = activity;
        LogUtils.d(host.TAG, "mOrientationSensorListener-----landscapeReverseScreen----LibraryEventPlayActivity");
        if (host.videoPlayer != null) {
            // Checking for RESUMED keeps a backgrounded activity from changing its orientation or
            // opening fullscreen.
            if (host.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                // The orientation is set on the activity found from the context before fullscreen
                // starts, so the fullscreen window opens already in reverse landscape.
                ActivityUiUtil.scanForActivity(host.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                host.videoPlayer.startWindowFullscreen(host.getContext(), true, true);
            }
        }
    }

    @Override
    public void landscapeScreen() {
        BaseLibraryActivity host = activity;
        LogUtils.d(host.TAG, "mOrientationSensorListener-----landscapeScreen----LibraryEventPlayActivity");
        if (host.videoPlayer != null) {
            if (host.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                ActivityUiUtil.scanForActivity(host.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                host.videoPlayer.startWindowFullscreen(host.getContext(), true, true);
            }
        }
    }

    @Override
    public void portraitScreen() {
        BaseLibraryActivity host = activity;
        LogUtils.d(host.TAG, "mOrientationSensorListener-----portraitScreen----LibraryEventPlayActivity");
        if (host.videoPlayer != null) {
            if (host.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                // Portrait requests no orientation; it only leaves fullscreen.
                host.videoPlayer.onBackFullscreen();
            }
        }
    }
}
