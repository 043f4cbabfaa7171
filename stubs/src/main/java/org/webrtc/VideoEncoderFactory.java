// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): makes video encoders (none here).
package org.webrtc;

public interface VideoEncoderFactory {
}
