/*
 * Runs when the 20-second peer wait armed by PeerWaitCallback expires. It does nothing if that
 * wait was cancelled, if the P2P connection is already CONNECTED, or if play was interrupted.
 * Otherwise it stops a still-connecting attempt and reports the timeout. It then refreshes the
 * session id in the connection and in the tracking parameters, and starts a new P2P connection
 * marked as an automatic retry.
 */
package com.a4x.player.internal;

import org.webrtc.PeerConnection;

final class PeerWaitTimeoutTask implements Runnable {
    final PeerWaitCallback callback;

    PeerWaitTimeoutTask(PeerWaitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LiveSdkLogger.e("MediaPlayer","waitPeerConnectedTimeout peer connect timeout");

        // A timeout that fires after its key was cancelled returns here, before it touches the
        // connection.
        if (TimerManager.instance().haveCanceled(callback.player.peerWaitTimerKey)) {
            LiveSdkLogger.e("MediaPlayer" ,"waitPeerConnectedTimeout, mPeerInWaitFuture is canceled");
            return;
        }

        MediaPlayer2 player = callback.player;
        // The wait key is cancelled before any state check, so every path below leaves this timer
        // cancelled.
        TimerManager.instance().cancel(player.peerWaitTimerKey);
        if (player.p2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED) {
            LiveSdkLogger.i("MediaPlayer", "waitPeerConnectedTimeout p2p have connected");
            return;
        }
        if (player.isPlayInterrupted()) {
            return;
        }

        // Only a CONNECTING attempt is stopped. Other states that are not connected go straight on
        // to the reconnect steps.
        if (player.p2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTING) {
            LiveSdkLogger.w("MediaPlayer", "peer connection still connecting, stop it");
            player.p2pConnection.stop();
        }

        player.liveReporter.report(null, "peer connected timeout", player.buildTrackParam(""));
        RtcTracker.nativeTrackSafeRtcConnectProcess(player.deviceId, "safertc_failed", 0);

        // The new session id must be set in the connection before it is read back into the common
        // tracking parameters on the next line.
        player.p2pConnection.updateSessionId(player.sessionId);

        A4xEventTracker.nativeUpdateCommonParam(player.deviceId,
                new A4xEventTracker.TrackPointCommonParam.Builder().rtcSessionId(player.p2pConnection.getSessionId()).build());
        player.prepareP2pReconnect();
        A4xEventTracker.nativeUpdateSafeRtcProcessParam(player.deviceId,
                new A4xEventTracker.TrackSafeRtcProcessParam.Builder().isAutoRetry(1).build());
        RtcTracker.nativeTrackSafeRtcConnectProcess(player.deviceId, "start_safertc", 0);
        player.startP2pConnect();
        // This event is tracked as soon as startP2pConnect returns.
        RtcTracker.nativeTrackSafeRtcConnectProcess(player.deviceId, "start_safertc_success", 0);
    }
}
