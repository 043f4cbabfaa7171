// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): a transceiver and its direction.
package org.webrtc;

public class RtpTransceiver {
    private final MediaStreamTrack.MediaType mediaType;
    private final RtpTransceiverDirection direction;
    private RtpReceiver receiver;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiverDirection direction) {
        this.mediaType = mediaType;
        this.direction = direction;
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }

    /**
     * This is null until setReceiver runs, unlike WebRTC, where a transceiver has its receiver
     * from creation.
     */
    public RtpReceiver getReceiver() {
        return receiver;
    }

    void setReceiver(RtpReceiver receiver) {
        this.receiver = receiver;
    }

    public enum RtpTransceiverDirection {
        SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE
    }

    public static final class RtpTransceiverInit {
        final RtpTransceiverDirection direction;

        public RtpTransceiverInit(RtpTransceiverDirection direction) {
            this.direction = direction;
        }
    }
}
