// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the vendor's playout controls and the hook on played audio.
package org.webrtc.audio;

import java.nio.ByteBuffer;

public final class WebRtcAudioTrack {
    private static volatile boolean playoutPaused;
    private static volatile WebRtcAudioRecordCallback recordCallback;

    private WebRtcAudioTrack() {
    }

    /** Pauses (true) or resumes (false) the playout of remote audio. */
    public static void pausePlayout(boolean pause) {
        playoutPaused = pause;
    }

    /** The callback would hear the played-out audio; none is played without a real stream. */
    public static void setWebRtcRecordCallback(WebRtcAudioRecordCallback callback) {
        recordCallback = callback;
    }

    public interface WebRtcAudioRecordCallback {
        void onWebRtcAudioTrackInit(int audioFormat, int sampleRate, int channels);

        int onWebRtcAudioTracking(ByteBuffer audioData, int bufferSize, boolean isError);
    }
}
