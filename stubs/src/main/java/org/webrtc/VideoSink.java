// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): where video frames go.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
