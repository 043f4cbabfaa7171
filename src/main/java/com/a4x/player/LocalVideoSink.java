/*
 * Video sink that receives frames and does nothing with them.
 */
package com.a4x.player;

import com.a4x.player.internal.VideoFrameSink;

import org.webrtc.VideoFrame;

public final class LocalVideoSink extends VideoFrameSink {
    @Override
    public void onFrame(VideoFrame frame) {

    }
}
