// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): hears a stats report.
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
