package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.view.SurfaceView;

import com.a4x.player.ReportListener;

import java.util.Map;

/**
 * What an AddxPlayer tells its view. onPlayerState carries the player's own state codes (see
 * WebrtcPlayerWrap: 0 preparing, 10 playing, 11 paused, 2 offline, 6 sleeping, 12 timeout ...);
 * onRecordState 0 started, 1 start failed, 2 stopped, 3 stop failed.
 */
public interface PlayerEventListener {
    void onPlayerState(int state, String message);

    void onRecordState(int state, String videoFilePath);

    void onVideoSizeChanged(AddxPlayer player, String size);

    /** Receive rate of the stream. */
    void onDownloadSpeedUpdate(long speed);

    void onDebug(Map<String, String> detail);

    /** The view that shows the video; the listener puts it into its layout. */
    void onRenderView(SurfaceView view);

    void onReport(String action, ReportListener.ReportPayload payload);

    void onMagicPixProcessState(int state, String serialNumber);

    /** A frame of the phone's microphone while talking. */
    void onMicFrame(byte[] frame);

    /** 1 poor network, 2 SD playback seek, 3 SD playback report of the device. */
    void onDeviceMsgPush(int type, Object value);
}
