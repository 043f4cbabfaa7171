// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): a peer connection to a simulated remote peer that answers at once.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The offer lists the transceivers, tracks and data channels; setting it gathers one host candidate.
 * Setting the remote answer connects: the ICE and connection states go to CONNECTED, the remote
 * stream arrives (one video track per receiving video transceiver, at least one, and an audio track)
 * through onAddStream, onAddTrack and onTrack, and the data channels open. Observers are called on
 * the factory's signaling thread, as in WebRTC.
 */
public class PeerConnection {
    private final ExecutorService signaling;
    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new CopyOnWriteArrayList<>();
    private final List<DataChannel> dataChannels = new CopyOnWriteArrayList<>();
    private final List<MediaStreamTrack> localTracks = new CopyOnWriteArrayList<>();
    private final List<VideoTrack> remoteVideoTracks = new CopyOnWriteArrayList<>();
    private volatile PeerConnectionState connectionState = PeerConnectionState.NEW;
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private int nextChannelId;
    /** The far end: the origin name of the remote answer (see RemotePeer). */
    volatile String remoteName;

    PeerConnection(ExecutorService signaling, Observer observer) {
        this.signaling = signaling;
        this.observer = observer;
    }

    // ---- local media

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        // The streamIds are ignored and no renegotiation is signaled, unlike WebRTC, so the track
        // only feeds the offer SDP and sendsAudio.
        localTracks.add(track);
        return new RtpSender(track);
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        RtpTransceiver transceiver = new RtpTransceiver(mediaType, init.direction);
        transceivers.add(transceiver);
        return transceiver;
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, signaling, this);
        dataChannels.add(channel);
        // WebRTC opens a channel only after SCTP negotiation, but here a channel created while
        // connected opens at once. It takes the next id from the counter that connect also uses,
        // and init.ordered is ignored.
        if (connectionState == PeerConnectionState.CONNECTED) channel.open(nextChannelId++);
        return channel;
    }

    // ---- signaling

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signaling.execute(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp("offer"))));
    }

    /**
     * Never fails and ignores the constraints. WebRTC refuses an answer outside have-remote-offer,
     * but this one is built in any state.
     */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signaling.execute(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp("answer"))));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            if (connectionState == PeerConnectionState.CLOSED) {
                sdpObserver.onSetFailure("Called in wrong state: closed");
                return;
            }
            // An answer is applied as STABLE whatever the current state. Each set, offer or
            // answer, gathers the same single loopback candidate at port 9 instead of real network
            // gathering.
            setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host generation 0"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            if (connectionState == PeerConnectionState.CLOSED) {
                sdpObserver.onSetFailure("Called in wrong state: closed");
                return;
            }
            if (sdp.type == SessionDescription.Type.ANSWER && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
                return;
            }
            setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            remoteName = originName(sdp.description);
            sdpObserver.onSetSuccess();
            // Only a remote answer connects, so accepting a remote offer and then setting a local
            // answer leaves the connection NEW, where WebRTC would start ICE.
            if (sdp.type == SessionDescription.Type.ANSWER) connect();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // The candidate is ignored, and any candidate counts as added until the connection is
        // closed.
        return connectionState != PeerConnectionState.CLOSED;
    }

    private void setSignalingState(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }

    /** On the signaling thread: the remote peer is reached and its media arrive. */
    private void connect() {
        if (connectionState == PeerConnectionState.CONNECTED) return;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        setConnectionState(PeerConnectionState.CONNECTING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        setConnectionState(PeerConnectionState.CONNECTED);
        MediaStream stream = new MediaStream("stream_remote");
        List<RtpTransceiver> videoReceivers = new ArrayList<>();
        for (RtpTransceiver t : transceivers) {
            if (t.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) videoReceivers.add(t);
        }
        // Two video transceivers give video_remote_0 and video_remote_1, each bound to its
        // transceiver's receiver, and with none, one unbound track still arrives. onTrack fires
        // only for video transceivers, not audio ones as in WebRTC.
        int videoCount = Math.max(1, videoReceivers.size());
        for (int i = 0; i < videoCount; i++) {
            VideoTrack track = new VideoTrack("video_remote_" + i);
            stream.videoTracks.add(track);
            remoteVideoTracks.add(track);
            if (i < videoReceivers.size()) videoReceivers.get(i).setReceiver(new RtpReceiver(track));
        }
        AudioTrack audio = new AudioTrack("audio_remote");
        stream.audioTracks.add(audio);
        observer.onAddStream(stream);
        MediaStream[] streams = {stream};
        for (VideoTrack track : stream.videoTracks) observer.onAddTrack(new RtpReceiver(track), streams);
        observer.onAddTrack(new RtpReceiver(audio), streams);
        for (RtpTransceiver t : videoReceivers) observer.onTrack(t);
        // A registered far end sends video when it is asked to (RemotePeer.sendVideo)
        if (!RemotePeer.isRegistered(remoteName)) setRemoteVideo(true);
        for (DataChannel channel : dataChannels) channel.open(nextChannelId++);
    }

    boolean sendsAudio() {
        if (connectionState != PeerConnectionState.CONNECTED) return false;
        for (MediaStreamTrack track : localTracks) {
            if (track instanceof AudioTrack && track.enabled()) return true;
        }
        return false;
    }

    void setRemoteVideo(boolean on) {
        if (connectionState != PeerConnectionState.CONNECTED && on) return;
        for (VideoTrack track : remoteVideoTracks) track.setReceiving(on);
    }

    // The user name of the SDP's "o=" line
    private static String originName(String sdp) {
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("o=")) {
                String[] parts = line.substring(2).split(" ");
                return parts.length > 0 ? parts[0] : null;
            }
        }
        return null;
    }

    private void setConnectionState(PeerConnectionState state) {
        connectionState = state;
        observer.onConnectionChange(state);
    }

    // ---- state and stats

    public PeerConnectionState connectionState() {
        return connectionState;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    /**
     * A report as WebRTC gives it: the transport with its selected candidate pair and both candidates, the data
     * channels, the codecs, and one inbound-rtp entry for the remote audio and one per remote video track (mids from
     * "1"), counted from the frames that the tracks delivered (a frame stands for one packet of 1200 bytes).
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        signaling.execute(() -> {
            // Every figure is made up rather than measured. One track with 10 delivered frames
            // gives packetsReceived 10 and bytesReceived 12000 in its video entry, while the audio
            // entry uses the total over all tracks (96000 samples, 2.0 s), and transport bytesSent
            // stays 0 whatever the channels send.
            long now = System.currentTimeMillis() * 1000;
            boolean connected = connectionState == PeerConnectionState.CONNECTED;
            Map<String, RTCStats> stats = new HashMap<>();
            long frames = 0;
            for (VideoTrack track : remoteVideoTracks) frames += track.framesDelivered;
            Map<String, Object> transport = new HashMap<>();
            transport.put("selectedCandidatePairId", "CP_1");
            transport.put("dtlsState", connected ? "connected" : "new");
            transport.put("iceState", connected ? "connected" : "new");
            transport.put("bytesReceived", frames * 1200);
            transport.put("bytesSent", 0L);
            stats.put("T01", new RTCStats(now, "transport", "T01", transport));
            Map<String, Object> pair = new HashMap<>();
            pair.put("localCandidateId", "CL_1");
            pair.put("remoteCandidateId", "CR_1");
            pair.put("currentRoundTripTime", 0.001);
            pair.put("state", connected ? "succeeded" : "waiting");
            pair.put("availableIncomingBitrate", 2048000.0);
            stats.put("CP_1", new RTCStats(now, "candidate-pair", "CP_1", pair));
            stats.put("CL_1", candidate(now, "local-candidate", "CL_1"));
            stats.put("CR_1", candidate(now, "remote-candidate", "CR_1"));
            int i = 0;
            for (DataChannel channel : dataChannels) {
                Map<String, Object> dc = new HashMap<>();
                dc.put("state", channel.state().name().toLowerCase(java.util.Locale.US));
                dc.put("messagesSent", (long) channel.messagesSent);
                dc.put("bytesSent", channel.bytesSent);
                dc.put("messagesReceived", (long) channel.messagesReceived);
                dc.put("bytesReceived", channel.bytesReceived);
                stats.put("D" + i, new RTCStats(now, "data-channel", "D" + i, dc));
                i++;
            }
            stats.put("CIT01_111", codec(now, "CIT01_111", "audio/opus"));
            stats.put("CIT01_96", codec(now, "CIT01_96", "video/H264"));
            Map<String, Object> audio = rtp("audio", "0", "CIT01_111", frames);
            audio.put("totalSamplesReceived", frames * 9600);
            audio.put("totalSamplesDuration", frames * 0.2);
            audio.put("audioLevel", 0.0);
            stats.put("IA0", new RTCStats(now, "inbound-rtp", "IA0", audio));
            i = 0;
            for (VideoTrack track : remoteVideoTracks) {
                Map<String, Object> rtp = rtp("video", String.valueOf(i + 1), "CIT01_96", track.framesDelivered);
                rtp.put("trackIdentifier", track.id());
                rtp.put("framesReceived", track.framesDelivered);
                rtp.put("framesDecoded", track.framesDelivered);
                rtp.put("framesDropped", 0L);
                rtp.put("freezeCount", 0L);
                rtp.put("totalFreezesDuration", 0.0);
                rtp.put("firCount", 0L);
                rtp.put("pliCount", 0L);
                rtp.put("totalInterFrameDelay", track.framesDelivered * 0.2);
                rtp.put("frameWidth", (long) VideoTrack.FRAME_WIDTH);
                rtp.put("frameHeight", (long) VideoTrack.FRAME_HEIGHT);
                stats.put("IV" + i, new RTCStats(now, "inbound-rtp", "IV" + i, rtp));
                i++;
            }
            callback.onStatsDelivered(new RTCStatsReport(now, Collections.unmodifiableMap(stats)));
        });
    }

    private static RTCStats candidate(long now, String type, String id) {
        Map<String, Object> c = new HashMap<>();
        c.put("ip", "127.0.0.1");
        c.put("port", 9);
        c.put("protocol", "udp");
        c.put("candidateType", "host");
        return new RTCStats(now, type, id, c);
    }

    private static RTCStats codec(long now, String id, String mimeType) {
        Map<String, Object> c = new HashMap<>();
        c.put("mimeType", mimeType);
        return new RTCStats(now, "codec", id, c);
    }

    private static Map<String, Object> rtp(String kind, String mid, String codecId, long packets) {
        Map<String, Object> rtp = new HashMap<>();
        rtp.put("kind", kind);
        rtp.put("mid", mid);
        rtp.put("codecId", codecId);
        rtp.put("packetsReceived", packets);
        rtp.put("packetsLost", 0L);
        rtp.put("bytesReceived", packets * 1200);
        // The ssrc is 1000 plus the mid's hash, so mid "0" gives 1048 and mid "1" gives 1049.
        rtp.put("ssrc", 1000L + mid.hashCode());
        rtp.put("jitter", 0.0);
        rtp.put("jitterBufferDelay", 0.0);
        rtp.put("jitterBufferEmittedCount", packets);
        rtp.put("nackCount", 0L);
        return rtp;
    }

    // ---- end

    public void close() {
        if (connectionState == PeerConnectionState.CLOSED) return;
        for (VideoTrack track : remoteVideoTracks) track.setReceiving(false);
        for (DataChannel channel : dataChannels) channel.close();
        signaling.execute(() -> {
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            setSignalingState(SignalingState.CLOSED);
            setConnectionState(PeerConnectionState.CLOSED);
        });
        connectionState = PeerConnectionState.CLOSED;
    }

    public void dispose() {
        close();
        for (VideoTrack track : remoteVideoTracks) track.dispose();
        for (DataChannel channel : dataChannels) channel.dispose();
    }

    private String sdp(String kind) {
        // A minimal SDP without ICE credentials, fingerprints or rtpmap lines, ending in a
        // nonstandard a=offer or a=answer line. One receiving video transceiver, one local audio
        // track and a data channel give mids 0, 1 and 2, and a direction named RECV_ONLY becomes
        // a=recvonly.
        StringBuilder sb = new StringBuilder("v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (RtpTransceiver t : transceivers) {
            sb.append(t.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO ? "m=video" : "m=audio")
                    .append(" 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:").append(mid++).append("\r\na=")
                    .append(t.getDirection().name().toLowerCase(java.util.Locale.US).replace("_", "")).append("\r\n");
        }
        for (MediaStreamTrack track : localTracks) {
            sb.append("m=").append(track.kind()).append(" 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:").append(mid++)
                    .append("\r\na=msid:Stream-1 ").append(track.id()).append("\r\n");
        }
        if (!dataChannels.isEmpty()) {
            sb.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:").append(mid).append("\r\n");
        }
        sb.append("a=").append(kind).append("\r\n");
        return sb.toString();
    }

    // ---- types

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum BundlePolicy {
        BALANCED, MAXBUNDLE, MAXCOMPAT
    }

    public enum SdpSemantics {
        PLAN_B, UNIFIED_PLAN
    }

    public enum ContinualGatheringPolicy {
        GATHER_ONCE, GATHER_CONTINUALLY
    }

    public enum KeyType {
        RSA, ECDSA
    }

    public enum RtcpMuxPolicy {
        NEGOTIATE, REQUIRE
    }

    public enum TcpCandidatePolicy {
        ENABLED, DISABLED
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }
}
