// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): writes received frames to a file; without a file writer here it counts the frames.
package org.webrtc;

/** A VideoSink that records frames to a file. */
public class VideoFileRenderer {
    private int frameCount;

    // renderFrameOnRenderThread's task: takes one converted frame, then releases the buffer and the frame
    public static void dzees_1765941990_0o00OOoOo(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        renderer.frameCount++;
        buffer.release();
        frame.release();
    }
}
