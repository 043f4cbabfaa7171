// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): an audio track; nothing is played or captured.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private volatile String audioTest;

    private volatile double volume = 1.0;

    AudioTrack(String id) {
        super(id, "audio");
    }

    /** The playout (remote) or send (local) gain, 0 to 10. */
    public void setVolume(double volume) {
        this.volume = volume;
    }

    /** The vendor's playout self-test: isLocal picks the side, param is "key=value&..." settings. */
    public void setAudioTest(boolean isLocal, String param) {
        audioTest = (isLocal ? "local:" : "remote:") + param;
    }
}
