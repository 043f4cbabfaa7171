// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): an encoded video frame.
package org.webrtc;

import java.nio.ByteBuffer;

public class EncodedImage {
    public final ByteBuffer buffer;
    public final int encodedWidth;
    public final int encodedHeight;
    public final long captureTimeMs;
    public final FrameType frameType;
    public final int rotation;

    public EncodedImage(ByteBuffer buffer, int encodedWidth, int encodedHeight, long captureTimeMs, FrameType frameType, int rotation) {
        this.buffer = buffer;
        this.encodedWidth = encodedWidth;
        this.encodedHeight = encodedHeight;
        this.captureTimeMs = captureTimeMs;
        this.frameType = frameType;
        this.rotation = rotation;
    }

    public enum FrameType {
        EmptyFrame, VideoFrameKey, VideoFrameDelta
    }
}
