// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): where the native log goes.
package org.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
