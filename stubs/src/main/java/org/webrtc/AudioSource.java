// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): a local audio source.
package org.webrtc;

public class AudioSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
    }
}
