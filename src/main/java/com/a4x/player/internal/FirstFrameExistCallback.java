/*
 * Arms a 10-second first-frame watchdog for a MediaPlayer2 once TimerManager reports whether a
 * timer under the player's firstFrameKey already exists. If none exists, it schedules a task. When
 * it fires, the task does nothing if the timer was cancelled or the player is no longer
 * live-playing. Otherwise it reports a failure event chosen by player type, moves the player to
 * state 4 with ERR_PLAY_NOTRECV_FIRSTFRAME, and flushes audio and video quality stats for the main
 * and sub views. It then tracks a live_failed event and stops playback unless keepAlive is set. It
 * reads and changes the player's fields directly when the timer fires.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity.ErrorMessage;

import java.util.concurrent.TimeUnit;

final class FirstFrameExistCallback implements TimerManager.ExistListener {
    final MediaPlayer2 mediaPlayer2;

    FirstFrameExistCallback(MediaPlayer2 mediaPlayer2){
        this.mediaPlayer2 = mediaPlayer2;
    }

    @Override
    public void onExist(boolean exist) {
        // An existing timer means a watchdog is already pending, so no second one is scheduled.
        if (exist) {
            LiveSdkLogger.i("MediaPlayer", "WaitFirstFrame Timer have exist");
            return;
        }

        TimerManager.instance().schedule(mediaPlayer2.firstFrameKey, new Runnable() {
            @Override
            public void run() {
                LiveSdkLogger.e("MediaPlayer", "waitFirstFrameTimeout, recv first frame timeout");

                // The task checks the key's cancellation again when it fires and does nothing if
                // the key was cancelled during the wait.
                if (TimerManager.instance().haveCanceled(FirstFrameExistCallback.this.mediaPlayer2.firstFrameKey)) {
                    LiveSdkLogger.e("MediaPlayer", "waitFirstFrameTimeout, mWaitFirstFrame timer is canceled");
                    return;
                }

                // The task also stays silent if the player has left the live-playing state by the
                // time the 10 seconds pass.
                if (!FirstFrameExistCallback.this.mediaPlayer2.isLivePlaying()) {
                    return;
                }

                // 收不到首帧，上报失败
                if (FirstFrameExistCallback.this.mediaPlayer2.playerType == CommonEntry.PlayerType.PLAYER_LIVE) {
                    FirstFrameExistCallback.this.mediaPlayer2.liveReporter.report("liveFail", "live play failed",
                            FirstFrameExistCallback.this.mediaPlayer2.buildTrackParam(""));
                } else if (FirstFrameExistCallback.this.mediaPlayer2.playerType == CommonEntry.PlayerType.PLAYER_PLAYBACK) {
                    FirstFrameExistCallback.this.mediaPlayer2.liveReporter.report("sdLivePlayFail", "sd playback failed",
                            FirstFrameExistCallback.this.mediaPlayer2.buildTrackParam(""));
                }

                // The failure state is set before stats are flushed and before stopPlay is called.
                FirstFrameExistCallback.this.mediaPlayer2.updateState(4, ErrorMessage.ERR_PLAY_NOTRECV_FIRSTFRAME);
                // 上报音视频质量
                FirstFrameExistCallback.this.mediaPlayer2.computeAudioVideoStats();

                // Main-view stats are sent when no multi-track setup has been created, or when the
                // play stream has a mainView track; each set is cleared after sending so it is not
                // reported twice.
                if (!FirstFrameExistCallback.this.mediaPlayer2.multiTrackManager.isMultiTrackCreated() || (FirstFrameExistCallback.this.mediaPlayer2.multiTrackManager.getPlayStream() != null
                        && FirstFrameExistCallback.this.mediaPlayer2.multiTrackManager.getPlayStream().getTrack("mainView") != null)) {
                    RtcTracker.instance().updateAVQualityParam(FirstFrameExistCallback.this.mediaPlayer2.deviceId, "mainView",
                            FirstFrameExistCallback.this.mediaPlayer2.getMainViewStats());
                    FirstFrameExistCallback.this.mediaPlayer2.getMainViewStats().clear();
                }
                // Sub-view stats need a created multi-track setup whose play stream has a subView
                // track; without a multi-track setup, only mainView is sent.
                if (FirstFrameExistCallback.this.mediaPlayer2.multiTrackManager.isMultiTrackCreated() && FirstFrameExistCallback.this.mediaPlayer2.multiTrackManager.getPlayStream() != null
                        && FirstFrameExistCallback.this.mediaPlayer2.multiTrackManager.getPlayStream().getTrack("subView") != null) {
                    RtcTracker.instance().updateAVQualityParam(FirstFrameExistCallback.this.mediaPlayer2.deviceId, "subView",
                            FirstFrameExistCallback.this.mediaPlayer2.subViewStats);
                    FirstFrameExistCallback.this.mediaPlayer2.subViewStats.clear();
                }
                // 上报livefailed事件
                RtcTracker.nativeTrackLiveStream(FirstFrameExistCallback.this.mediaPlayer2.deviceId, "live_failed", 0, null);
                // With keepAlive true, the session keeps running after the failure report;
                // otherwise playback is stopped.
                if (!FirstFrameExistCallback.this.mediaPlayer2.keepAlive) {
                    FirstFrameExistCallback.this.mediaPlayer2.stopPlay();
                }
            }
        }, 10L, TimeUnit.SECONDS);
    }
}
