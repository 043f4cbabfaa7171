// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the vendor's sink of encoded (not yet decoded) frames.
package org.webrtc;

public interface EncodeVideoSink extends VideoSink {
    void onEncodedFrame(EncodedImage encodedImage);
}
