/*
 * Handles the first rendered frame. It stops the first-frame timer and the play timeout, and
 * returns if the player is auto-playing or already in state 2. Otherwise it moves the player to
 * state 2 and sends the success events for live or playback. It then records timings, resets media
 * stats and starts the periodic stats timer.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;

final class MediaPlayer2FirstFrameObserver implements EglSurfaceViewRenderer.RenderListener {
    final MediaPlayer2 player;

    MediaPlayer2FirstFrameObserver(MediaPlayer2 player) {
        this.player = player;
    }

    @Override
    public void onFirstFrameRender(String renderId, String stream) {
        LiveSdkLogger.i("MediaPlayer","IFirstFrameRenderObserver ,render first frame---webrtc");
        MediaPlayer2 player = this.player;
        // Both timers are stopped before the state check, so they end even when the early return
        // below is taken.
        TimerManager.instance().cancel(player.firstFrameKey);

        player.endPlayTimeout();

        // state 2: playing
        if (player.autoPlay || player.checkPlayState(null) == 2) {
            LiveSdkLogger.w("MediaPlayer","IFirstFrameRenderObserver is playing or have stop");
            return;
        }

        player.playStartTime = System.currentTimeMillis();
        player.updateState(2, A4xCommonEntity.ErrorMessage.ERR_OK);
        if(player.playerType == CommonEntry.PlayerType.PLAYER_LIVE) {
            RtcTracker.nativeTrackLiveStream(player.deviceId,"live_success", 0, null);
            // The liveSuccess report is skipped only when autoRetry and autoReconnect are both
            // true. For example, autoRetry true with autoReconnect false still reports.
            if(!player.autoRetry || !player.autoReconnect) {
                player.liveReporter.report("liveSuccess","first frame rendered",player.buildTrackParam(""));
            }

            player.updateSwitchParam();
        } else if(player.playerType == CommonEntry.PlayerType.PLAYER_PLAYBACK) {
            A4xEventTracker.nativeTrackSdPlay(player.deviceId,"sdcard_play_success");

            player.liveReporter.report("sdLivePlaySuccess","first frame rendered",player.buildTrackParam(""));
        }
        player.updateInfo();
        player.firstFrameTime = System.currentTimeMillis();
        player.mediaStatsTracker.reset();

        // The stats timer lives under statsTimerKey. Each GetStatsTask run checks that key and
        // does nothing once it has been cancelled.
        TimerManager.instance().checkIfExist(player.statsTimerKey, new GetStatsCallback(this));

        LiveSdkLogger.d("MediaPlayer","=====onFirstFrameRender leave");
    }
}
