/*
 * Ends the doorbell live-view activity when the video view reports that playback stopped, but only
 * while that activity is resumed.
 */
package com.ai.addxvideo.doorbell;

import androidx.lifecycle.Lifecycle;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxvideo.addxvideoplay.DoorbellPushLiveAddxVideoView;

public final class DoorbellStopPlayListener implements DoorbellPushLiveAddxVideoView.DoorbellListener {

     final ShowDoorbellPushLiveActivity  activity;

    DoorbellStopPlayListener(ShowDoorbellPushLiveActivity activity) {
        this.activity = activity;
    }


    @Override
    public void stopPlay() {
        // Checking RESUMED skips finish() when the activity is already paused or stopping.
        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            LogUtils.d(activity.getTAG(), "finish----stopPlay");
            activity.finish();
        }
    }

}
