// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the audio device in use.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
