/*
 * Logs every PeerConnection.Observer callback, plus an extra onConnectionChange overload that
 * takes a source string, by passing a fixed prefix, the event text and the class-name tag to
 * SharedHelpers.logJoined. It keeps no state and does not act on any event.
 */
package com.a4x.player.internal;

import androidx.test.internal.runner.SharedHelpers;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;

public class PeerConnectionObserver implements PeerConnection.Observer {

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        logEvent("onSignalingChange, signalingState=" + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        logEvent("onIceConnectionChange, iceConnectionState=" + iceConnectionState);
    }

    /**
     * Takes an extra source argument, which is not included in the log text.
     */
    public void onConnectionChange(String source, PeerConnection.PeerConnectionState newState) {
        logEvent("onConnectionChange, newState=" + newState);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        logEvent("onIceConnectionReceivingChange, recving change=" + b);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        logEvent("onIceGatheringChange, iceGatheringState=" + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // Writes the candidate's SDP line and server URL, the only callback here that logs payload
        // details.
        logEvent("onIceCandidate, iceCandidate, sdp=" + iceCandidate.sdp + ", serverUrl=" + iceCandidate.serverUrl);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Logs only the event name, with no candidate count or contents.
        logEvent("onIceCandidatesRemoved, iceCandidates");
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        logEvent("onAddStream");
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        logEvent("onRemoveStream");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        logEvent("onDataChannel");
    }

    @Override
    public void onRenegotiationNeeded() {
        logEvent("onRenegotiationNeeded");
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        logEvent("onAddTrack");
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        logEvent("onTrack");
    }

    /**
     * All callbacks share this single helper, so changing the prefix or tag here changes every
     * logged event at once.
     */
    private static void logEvent(String event) {
        SharedHelpers.logJoined("=====PeerConnectionObserver, ", event, "PeerConnectionObserver");
    }
}
