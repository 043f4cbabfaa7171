/*
 * Receives decoded WebRTC video frames and only logs each arrival, without rendering them.
 */
package com.a4x.player.internal;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class VideoFrameSink implements VideoSink {
    @Override
    public void onFrame(VideoFrame videoFrame) {
        LiveSdkLogger.d("DecodeVideoCallback", "DecodeVideoCallback, onFrame");
    }
}
