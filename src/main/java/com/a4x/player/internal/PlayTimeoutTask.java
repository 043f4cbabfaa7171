/*
 * Fires when play has not started within the timeout. Unless the timer was cancelled, it moves the
 * player to error state 4 with ERR_TIMEOUT. For live play it flushes audio/video quality stats,
 * tracks the failure, stops the live stream and reports it; for playback it stops playback and
 * reports that. Finally it marks the player idle, resets bitrate stats and cancels the timer. It
 * stops the player unless keepAlive is set.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;

final class PlayTimeoutTask implements Runnable {
    final PlayTimeoutCallback callback;

    PlayTimeoutTask(PlayTimeoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LiveSdkLogger.e("MediaPlayer","beginPlayTimeout, play timeout, player will stop");
        if (TimerManager.instance().haveCanceled(callback.player.beginPlayTaskName)) {
            LiveSdkLogger.e("MediaPlayer","mPlayTimeoutFuture is canceled");
            return;
        }
        A4xCommonEntity.ErrorMessage err = A4xCommonEntity.ErrorMessage.ERR_TIMEOUT;
        MediaPlayer2 player = callback.player;
        // state 4: error
        player.updateState(4, err);

        if(player.playerType == CommonEntry.PlayerType.PLAYER_LIVE) {
            // These stats are computed before the per-view pushes below, which read mainViewStats
            // and subViewStats.
            player.computeAudioVideoStats();
            // mainView stats are pushed when no multi-track session exists or the play stream has
            // a mainView track. subView stats are pushed only for a multi-track stream with a
            // subView track. For example, a single-track session flushes only mainView. Each map
            // is cleared after its push.
            if(!player.multiTrackManager.isMultiTrackCreated() || (player.multiTrackManager.getPlayStream() != null && player.multiTrackManager.getPlayStream().getTrack("mainView") != null)) {
                RtcTracker.instance().updateAVQualityParam(player.deviceId,"mainView",player.mainViewStats);
                player.mainViewStats.clear();
            }
            if(player.multiTrackManager.isMultiTrackCreated() && player.multiTrackManager.getPlayStream() != null && player.multiTrackManager.getPlayStream().getTrack("subView") != null) {
                RtcTracker.instance().updateAVQualityParam(player.deviceId,"subView",player.subViewStats);
                player.subViewStats.clear();
            }
            RtcTracker.nativeTrackLiveStream(player.deviceId, "live_failed", 0, null);
            PlayControl.getPlayControl(player.deviceId).stopLive(player.customParam.targetId, player.multiTrackManager.getPlayStream());
            if (player.multiTrackManager.isMultiTrackCreated()) {
                // The multi-track manager receives the numeric index of ERR_TIMEOUT.
                player.multiTrackManager.playFailed(err.index);
            }
            player.liveReporter.report("liveFail", "live play failed", player.buildTrackParam(""));
        }else if(player.playerType == CommonEntry.PlayerType.PLAYER_PLAYBACK) {
            A4xEventTracker.nativeTrackSdPlay(player.deviceId, "sdcard_play_failed");
            PlayControl.getPlayControl(player.deviceId).stopPlayback();
            player.liveReporter.report("sdLivePlayFail", "sd playback failed", player.buildTrackParam(""));
        }

        // The player type is reset only after the branches above, because they choose their path
        // by playerType.
        player.playerType = CommonEntry.PlayerType.PLAYER_IDLE;
        player.resetBitrateStats();
        TimerManager.instance().cancel(player.beginPlayTaskName);
        // With keepAlive set, the player is not stopped and stays idle in error state 4.
        if (!player.keepAlive) {
            player.stopPlayerAsync();
        }
    }
}
