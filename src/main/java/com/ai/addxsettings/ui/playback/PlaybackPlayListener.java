/*
 * Player callbacks for the playback screen that link the video player to the PlaybackControl the
 * activity currently shows. A start click asks the control for permission and copies its point and
 * end times into an idle player. When play begins, the control gets the player's start time and
 * the activity's progress timer starts. Stopping cancels the data subscription, and the screen is
 * kept awake only while the player reports playing.
 */
package com.ai.addxsettings.ui.playback;

import android.view.View;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.ScreenHelper;
import com.ai.addxvideo.addxvideoplay.DefaultLiveViewCallback;

final class PlaybackPlayListener extends DefaultLiveViewCallback {
    final PlaybackActivity activity;

    PlaybackPlayListener(PlaybackActivity playbackActivity) {
        this.activity = playbackActivity;
    }

    @Override
    public boolean onClickStart(View view, DeviceBean deviceBean) {
        PlaybackControl control = this.activity.currentFragment();
        if (!control.onClickLiveStartButton()) {
            return false;
        }
        // Times are copied only when the player is idle, so a click during playback keeps the
        // current range. Any scroll subscription is cancelled before the new times are set.
        if ( !this.activity.playerView.isPlaying ()) {
            if (this.activity.scrollSubscription != null) {
                this.activity.scrollSubscription.unsubscribe();
            }
            LogUtils.d(this.activity.tag, "mIAddxSdcardView----getPointTime:" + control.getPointTime() + "----getPlayEndTime:" + control.getPlayEndTime());
            this.activity.playerView.setPlayingStartTime(control.getPointTime());
            this.activity.playerView.setPlayingEndTime(control.getPlayEndTime());
        }
        return true;
    }

    @Override
    public void onPlayStateChanged(int state, int extra) {
        try {
            // Exceptions from ScreenHelper are logged and swallowed, so a wake-lock failure never
            // escapes this player callback.
            if (this.activity.playerView.isPlaying ()) {
                ScreenHelper.Companion.getInstance().keepScreenOn();
            } else {
                ScreenHelper.Companion.getInstance().stopKeepScreenOn();
            }
        } catch (Exception exception) {
            LogUtils.d(this.activity.tag, "mWakeLock---------exception:" + exception.getMessage());
        }
    }

    @Override
    public void onStartPlay() {
        // onStartLiving receives the player's start time, which onClickStart earlier set from the
        // control's getPointTime.
        this.activity.currentFragment().onStartLiving(this.activity.playerView.getPlayingStartTime());
        PlaybackActivity.startProgressTimer(this.activity);
    }

    @Override
    public void onStopPlay() {
        // Only the data subscription is cancelled here; the scroll subscription is handled in
        // onClickStart.
        if (this.activity.dataSubscription != null) {
            this.activity.dataSubscription.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onError(int errorCode) {
    }
}
