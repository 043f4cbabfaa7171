/*
 * Abstract receiver for WebRTC video frames, with notices for when video freezes or frames time
 * out.
 */
package com.a4x.player;

import org.webrtc.VideoFrame;

public abstract class VideoFrameCallback {
    public abstract void onFrame(VideoFrame videoFrame);

    public abstract void onFreeze();

    public abstract void onFrameTimeout();
}
