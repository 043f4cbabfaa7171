/*
 * Handles the renderer's first-frame callback for one MediaPlayer. It calls the player's timeout
 * handler, stamps start and first-frame times, resets the stats tracker and makes sure the
 * per-second stats timer exists. It then checks the play state and, unless that check stops it,
 * marks multi-track success, updates state, reports success and calls afterFirstFrame.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;

final class MediaPlayerFirstFrameObserver implements EglSurfaceViewRenderer.RenderListener {
    final MediaPlayer player;

    MediaPlayerFirstFrameObserver(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void onFirstFrameRender(String streamType, String trackId) {
        LiveSdkLogger.i("MediaPlayer", "IFirstFrameRenderObserver ,render first frame---webrtc, stream:" + streamType + ", trackId:" + trackId);
        MediaPlayer mediaPlayer = this.player;
        // When autoPlay is set, none of the steps below run.
        if (mediaPlayer.autoPlay) {
            LiveSdkLogger.w("MediaPlayer", "IFirstFrameRenderObserver is playing or have stop");
            return;
        }
        mediaPlayer.onEndPlayTimeout();
        mediaPlayer.playStartTime = System.currentTimeMillis();
        mediaPlayer.firstFrameTime = System.currentTimeMillis();
        this.player.mediaStatsTracker.reset();
        TimerManager.instance().checkIfExist(this.player.statsTimerKey, new ExistCheckListener(this));
        // The steps above run before this check. So timestamps, the stats reset and the stats
        // timer are in place even when a result of 2 returns early and skips the state update and
        // the reports.
        if (this.player.checkPlayState(new A4xCommonEntity.MediaStreamParam(streamType, trackId)) == 2) {
            LiveSdkLogger.w("MediaPlayer", "IFirstFrameRenderObserver is playing or have stop");
            return;
        }
        if (this.player.multiTrackManager.isMultiTrackCreated()) {
            this.player.multiTrackManager.playSuccess(streamType, trackId);
        }
        this.player.updateState(2, A4xCommonEntity.ErrorMessage.ERR_OK);
        // The liveSuccess report is skipped only when both autoRetry and autoReconnect are set;
        // the native live_success track below is sent either way.
        if (!this.player.autoRetry || !this.player.autoReconnect) {
            this.player.liveReporter.report("liveSuccess", "first frame rendered", this.player.buildTrackParam(""));
        }
        RtcTracker.nativeTrackLiveStream(this.player.deviceId, "live_success", 0, null);
        this.player.afterFirstFrame();
        LiveSdkLogger.d("MediaPlayer", "=====onFirstFrameRender leave");
    }
}
