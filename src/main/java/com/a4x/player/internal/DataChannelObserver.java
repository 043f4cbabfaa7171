package com.a4x.player.internal;

import com.a4x.player.DataChannelWrapper;

import org.json.JSONObject;
import org.webrtc.DataChannel;

/**
 * Events of a player's command data channel: once it opens the queued commands go out and the
 * stream is joined; each message from the device is an answer to a command (handed to the
 * device's PlayControl), a push for the app, or the device's request for a new SDP offer.
 */
final class DataChannelObserver implements DataChannelWrapper.DataChannelObserver {
    final MediaPlayer2 player;

    DataChannelObserver(MediaPlayer2 player) {
        this.player = player;
    }

    @Override
    public void onRecvFirstMessage(int channelId) {
        LiveSdkLogger.d("MediaPlayer", "data channel first message, channelId:" + channelId);
    }

    @Override
    public void onBinaryData(byte[] data, int type, int limit) {
        LiveSdkLogger.d("MediaPlayer", "data channel binary data, len:" + data.length);
    }

    @Override
    public void onMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data));
            String action = json.optString("action");
            if ("requestChangeTransceiverOffer".equals(action)) {
                player.p2pConnection.createOffer(new SdpCreateObserver(this, 0));
                return;
            }
            if ("replaySeek".equals(action) || "replayDevReport".equals(action)) {
                player.onDevicePush(action, json.opt("data"));
                return;
            }
            CommandChannel.CommandResponse response = new CommandChannel.CommandResponse();
            response.requestId = json.optString("requestID", json.optString("requestId"));
            response.action = action;
            response.data = json.optString("data");
            response.returnValue = json.optInt("returnValue", json.optInt("returnVal"));
            PlayControl.getPlayControl(player.deviceId).onCommandResponse(response);
        } catch (Exception e) {
            LiveSdkLogger.e("MediaPlayer", "data channel message dropped, e:" + e);
        }
    }

    @Override
    public void onClose() {
        LiveSdkLogger.w("MediaPlayer", "data channel closed, sn:" + player.deviceId);
    }

    @Override
    public void onOpen() {
        player.onDataChannelOpen();
    }

    @Override
    public void onDataChannelStateChange(int channelId, String channelLabel, DataChannel.State state) {
        RtcTracker.nativeTrackDataChannelState(player.deviceId, state.ordinal());
        if (state == DataChannel.State.OPEN) {
            player.onDataChannelOpen();
        }
    }
}
