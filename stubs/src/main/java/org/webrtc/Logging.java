// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): log severities.
package org.webrtc;

public final class Logging {
    private Logging() {
    }

    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }
}
