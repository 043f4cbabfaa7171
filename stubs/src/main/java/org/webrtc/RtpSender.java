// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the sender of a local track.
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;

    RtpSender(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
