/*
 * Restarts the owner's P2P connection on its own thread. It stops the current connection, pushes
 * the owner's session id into it and into the common tracking parameters, reports the start for
 * live or playback players and arms the play timeout. It then turns off audio recording, cancels
 * the peer-wait timer, starts the new connection and turns tracking back on when the device's
 * PlayControl has it enabled.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;

final class P2pReconnectThread extends Thread
{
	final MediaPlayer2 owner;

    P2pReconnectThread(final MediaPlayer2 player)
    {
        this.owner = player;
    }

    public void run()
    {
        LiveSdkLogger.w("MediaPlayer", "reconnectP2p thread starting");
        if (this.owner.p2pConnection != null) {
            this.owner.p2pConnection.stop();
        }

        final MediaPlayer2 owner = this.owner;
        owner.p2pConnection.updateSessionId(owner.sessionId);
        // The tracking parameters take the session id back from the connection just after
        // updateSessionId.
        A4xEventTracker.nativeUpdateCommonParam(this.owner.deviceId,
                (new A4xEventTracker.TrackPointCommonParam.Builder()).rtcSessionId(
                        owner.p2pConnection.getSessionId()).build());
        CommonEntry.PlayerType type = this.owner.playerType;
        CommonEntry.PlayerType type2 = CommonEntry.PlayerType.PLAYER_LIVE;

        if (type == type2) {
            this.owner.liveReporter.report(null, "start live play",
                    this.owner.buildTrackParam("startLive"));
            // Only live players are moved to the in-progress state here.
            this.owner.updateState(1, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);
        }
        else if (this.owner.playerType == CommonEntry.PlayerType.PLAYER_PLAYBACK) {
            this.owner.liveReporter.report(null, "sd playback start",
                    this.owner.buildTrackParam("startPlaySdVideo"));
        }
        if (this.owner.playerType == CommonEntry.PlayerType.PLAYER_LIVE || this.owner.playerType == CommonEntry.PlayerType.PLAYER_PLAYBACK) {
            this.owner.beginPlayTimeout();
        }
        this.owner.audioRecordEnabled = false;
        // The peer-wait timer is cancelled before the new connection attempt starts.
        TimerManager.instance().cancel(this.owner.peerWaitTimerKey);
        this.owner.startP2pConnect();
        RtcTracker.nativeTrackSafeRtcConnectProcess(this.owner.deviceId,
                "start_safertc_success", 0);
        PlayControl playcontrol = PlayControl.getPlayControl(this.owner.deviceId);
        // Tracking is re-enabled only when the device's PlayControl already has it on.
        if (playcontrol.trackingEnabled) {
            this.owner.enableTracking(true, null);
        }
    }
}
