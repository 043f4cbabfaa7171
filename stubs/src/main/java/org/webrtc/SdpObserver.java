// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): hears how creating and setting a description went.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
