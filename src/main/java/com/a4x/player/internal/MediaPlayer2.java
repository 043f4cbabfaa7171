/*
 * Drives one device's playback as a chain of steps: startPlay sets the play flags and the start
 * timeout, then either reuses an open peer link or opens the signal connection and a new peer
 * connection whose offer and ICE candidates go out through it. The device's answer and candidates
 * come back through SignalObserver, peer events through PeerObserver, and the opening of the data
 * channel releases queued requests and asks for the stream. Three flags shared by these paths
 * decide what happens: interrupted (play stopped), closed (no connection wanted) and
 * dataChannelOpen. stopPlay ends the stream but keeps the peer link; destroyRtcConnection and
 * release also tear the connection down.
 */
package com.a4x.player.internal;

import android.content.Context;
import android.util.Base64;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xPlayerManager;
import com.a4x.player.A4xServiceContext;
import com.a4x.player.A4xSurfaceRender;
import com.a4x.player.A4xVideoViewRender;
import com.a4x.player.AudioEncoderListener;
import com.a4x.player.AudioListener;
import com.a4x.player.BitmapCallback;
import com.a4x.player.DataCallback;
import com.a4x.player.DeviceModel;
import com.a4x.player.DevicePushListener;
import com.a4x.player.LocalVideoSink;
import com.a4x.player.PeerConnectionWrapper;
import com.a4x.player.Player;
import com.a4x.player.PlayerStateListener;
import com.a4x.player.RecordFileListCallback;
import com.a4x.player.ReportListener;
import com.a4x.player.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.VideoTrack;

/**
 * The WebRTC player of one device. A live view or SD-card playback gets a WebRTC ticket and
 * opens the device's signal connection, sends an SDP offer through it, and once the peer
 * connection and its data channel are up asks the device for the stream (PlayControl). The remote
 * video goes to the render set by setRenderView or setRender. Timers (named after the serial
 * number) bound the peer wait, the start of play and the first frame; the state goes to the
 * PlayerStateListeners, the connect steps to the LogReporter and the tracker.
 */
public final class MediaPlayer2 extends MediaPlayer implements Player {
    private static final String TAG = "MediaPlayer";

    final Context context;
    /**
     * Idle until startPlay, set back to idle by stopPlay; requestStream and sendSdpOffer choose
     * live or playback by it.
     */
    public CommonEntry.PlayerType playerType = CommonEntry.PlayerType.PLAYER_IDLE;
    /**
     * One peer connection per player, created with it; its observer is set in the constructor,
     * before any connect.
     */
    public final P2PConnection p2pConnection = new P2PConnection();
    /** The viewer's client id in the signalling (the ticket's id, or the user id in AP mode). */
    public String sessionId = "";
    public A4xCommonEntity.CustomParam customParam = new A4xCommonEntity.CustomParam();
    /**
     * Replaced by a non-empty resolution in startLive or by setResolution; it goes into the SDP
     * offer and the live request.
     */
    public String resolution = "auto";
    public final CommonEntry.AutoBitrateConfig liveStreamParam = new CommonEntry.AutoBitrateConfig();
    /**
     * The three timer names below and statsTimerKey carry the serial number, so players of
     * different devices never cancel each other's timers.
     */
    public final String firstFrameKey;
    public final String peerWaitTimerKey;
    public final String beginPlayTaskName;
    /**
     * Set by setKeepalive and never cleared here; with autoReconnect it makes a lost peer
     * connection reconnect instead of stopping play.
     */
    public boolean keepAlive;
    public boolean audioRecordEnabled;
    public boolean autoResolutionSwitch;
    /** The last statistics of the main stream; its previous state is what getLastStats gives. */
    public Map<String, String> lastStats = new LinkedHashMap<>();
    /** Audio/video quality of the main and the sub view, collected for the tracker. */
    public final LinkedHashMap<String, String> mainViewStats = new LinkedHashMap<>();
    public final LinkedHashMap<String, String> subViewStats = new LinkedHashMap<>();
    public final List<PlayerStateListener> stateListeners = new CopyOnWriteArrayList<>();
    public final Object cacheLock = new Object();
    public String connectionType = "unknown";
    public String deviceLabel = "";
    /**
     * Receive-rate bookkeeping of the statistics rounds; resetBitrateStats zeroes all three.
     */
    public long lastTime;
    public long lastBytes;
    /**
     * computeAudioVideoStats turns it into kbit/s as bitrate * 8 / 1024, so it is kept in bytes
     * per second.
     */
    public long bitrate;
    /**
     * Both renders are held weakly, so each use checks get() for null.
     */
    public WeakReference<A4xVideoViewRender> eglRendererRef;
    public WeakReference<A4xSurfaceRender> surfaceRenderRef;

    private A4xCommonEntity.A4xDevPlayerType devPlayType = A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_UNKNOWN;
    /**
     * The last code passed to updateState: 1 in progress, 3 paused, 4 peer lost, 6 released;
     * startRecord needs 2.
     */
    private int state;
    /**
     * Both start true: nothing plays and no connection is wanted until startPlay, whenChannelOpen
     * or createRtcConnection clear them.
     */
    private boolean interrupted = true;
    private boolean closed = true;
    /**
     * Read and set under this object's lock in onDataChannelOpen and whenChannelOpen;
     * startP2pConnect, prepareP2pReconnect and destroyRtcConnection clear it for the next channel.
     */
    private boolean dataChannelOpen;
    /**
     * Makes liveReporter.start run once per player life; release clears it so the next play starts
     * reporting again.
     */
    private boolean reporting;
    /**
     * Position given to startPlayback; requestStream sends it once the channel is open.
     */
    private long playbackTime;
    private String apToken;
    private A4xCommonEntity.MediaStreamParam streamParam;
    private DevicePushListener devicePushListener;
    private AudioEncoderListener encodeListener;
    private LocalVideoSink decodeSink;
    private DeviceModel deviceModel;
    private MediaFileRecorder recorder;
    /**
     * Each observer is made once per player, so the signal listener that connectSignal adds is the
     * same instance destroyRtcConnection removes.
     */
    private final EglSurfaceViewRenderer.RenderListener firstFrameObserver = new MediaPlayer2FirstFrameObserver(this);
    private final DataChannelObserver dataChannelObserver = new DataChannelObserver(this);
    private final PeerConnectionObserver peerObserver = new PeerObserver();
    private final A4xSignal.SignalObserver signalObserver = new SignalObserver();
    /** Data-channel requests made before the peer link was up: they go once its channel opens. */
    private final List<Runnable> afterChannelOpen = new CopyOnWriteArrayList<>();

    public MediaPlayer2(String sn, Context context) {
        this.deviceId = sn;
        this.context = context;
        this.statsTimerKey = "getStats-" + sn;
        this.firstFrameKey = "firstFrame-" + sn;
        this.peerWaitTimerKey = "peerWait-" + sn;
        this.beginPlayTaskName = "beginPlay-" + sn;
        this.multiTrackManager = new VideoPlayer2(sn);
        this.customParam.targetId = sn;
        // Only a weak reference, so the peer connection does not keep the track manager alive.
        p2pConnection.multiTrackController = new WeakReference<>(multiTrackManager);
        p2pConnection.setObserver(peerObserver);
    }

    // ---- state ----

    @Override
    void updateState(int newState, A4xCommonEntity.ErrorMessage error) {
        LiveSdkLogger.d(TAG, "updateState sn:" + deviceId + ", state:" + newState + ", error:" + error);
        // The state is stored before the listeners hear of it, so a listener reading
        // getPlayerState sees the new code.
        state = newState;
        // notifyError takes the same lock, so listeners get one batch of notifications at a time.
        synchronized (cacheLock) {
            for (PlayerStateListener l : stateListeners) {
                l.onState(deviceId, "Stream-1", "mainView", newState, error);
            }
        }
    }

    /** The first frame is on screen: the start-of-play timer is done. */
    void endPlayTimeout() {
        onEndPlayTimeout();
    }

    @Override
    void onEndPlayTimeout() {
        TimerManager.instance().cancel(beginPlayTaskName);
    }

    @Override
    int checkPlayState(A4xCommonEntity.MediaStreamParam stream) {
        // With multi-track set up and a stream named, the state of that stream is returned;
        // otherwise the player's own state.
        if (stream != null && multiTrackManager.isMultiTrackCreated()) {
            return multiTrackManager.getPlayState(stream);
        }
        return state;
    }

    boolean isLivePlaying() {
        // True for live and for playback, as long as play was not interrupted.
        return playerType != CommonEntry.PlayerType.PLAYER_IDLE && !interrupted;
    }

    boolean isPlayInterrupted() {
        return interrupted;
    }

    /** Tells the listeners that the network is poor while playing (state 7). */
    void notifyError(String targetId, A4xCommonEntity.ErrorMessage error) {
        LiveSdkLogger.w(TAG, "notifyError target:" + targetId + ", error:" + error);
        synchronized (cacheLock) {
            for (PlayerStateListener l : stateListeners) {
                l.onState(deviceId, "Stream-1", targetId, 7, error);
            }
        }
    }

    @Override
    ReportListener.ReportPayload buildTrackParam(String action) {
        ReportListener.ReportPayload payload = new ReportListener.ReportPayload();
        // User and target both carry the session id; the detail is the raw receive rate.
        payload.reportId = deviceId;
        payload.reportUser = p2pConnection.getSessionId();
        payload.reportTarget = p2pConnection.getSessionId();
        payload.reportModule = action;
        payload.reportCode = connectionType;
        payload.reportNote = A4xServiceContext.instance().getUserId();
        payload.reportSource = "webrtc";
        payload.reportDetail = String.valueOf(bitrate);
        payload.reportExtra = liveReporter.codecName;
        return payload;
    }

    /** After the first frame: the resolution that plays is the one asked for. */
    void updateSwitchParam() {
        liveReporter.realResolution = resolution;
    }

    /** Refreshes the device state that goes with the reports. */
    void updateInfo() {
        liveReporter.updateDevState(deviceId);
    }

    /** After a failed play: the rate statistics start over. */
    void resetBitrateStats() {
        lastTime = 0;
        lastBytes = 0;
        bitrate = 0;
        lastStats = new LinkedHashMap<>();
    }

    @Override
    void afterFirstFrame() {
        updateSwitchParam();
        updateInfo();
    }

    Map<String, String> getLastStats() {
        return lastStats;
    }

    Map<String, String> getMainViewStats() {
        return mainViewStats;
    }

    /** Copies the last main-stream statistics, with the receive bitrate in kbit/s, for reporting. */
    void computeAudioVideoStats() {
        // putAll keeps keys already in the map that the last round lacked, and overwrites the
        // others.
        mainViewStats.putAll(lastStats);
        // Example: a rate of 256000 gives 256000 * 8 / 1024 = 2000.
        mainViewStats.put("videoRecvBitrate", String.valueOf(bitrate * 8 / 1024));
    }

    /** One round of statistics of the peer connection (see ResponseCallback). */
    static void statisticRecvBitrate(MediaPlayer player) {
        // Callers pass a MediaPlayer2; the cast fails for any other player.
        MediaPlayer2 p = (MediaPlayer2) player;
        PeerConnection pc = p.p2pConnection.getConnection();
        // Before a peer connection exists the round is skipped; ResponseCallback gets the
        // statistics when they arrive.
        if (pc != null) {
            pc.getStats(new ResponseCallback(p));
        }
    }

    // ---- connect ----

    void beginPlayTimeout() {
        // TimerManager is asked whether a timer named beginPlayTaskName exists, and
        // PlayTimeoutCallback acts on the answer.
        TimerManager.instance().checkIfExist(beginPlayTaskName, new PlayTimeoutCallback(this));
    }

    private void startPlay(CommonEntry.PlayerType type) {
        // The flags change first, so peer and signal callbacks that arrive during the connect see
        // a play in progress.
        playerType = type;
        interrupted = false;
        closed = false;
        playStartTime = System.currentTimeMillis();
        if (!reporting) {
            reporting = true;
            liveReporter.start();
        }
        // Only a live start carries the liveStart event; playback reports with a null event.
        liveReporter.report(type == CommonEntry.PlayerType.PLAYER_LIVE ? "liveStart" : null, "start play",
                buildTrackParam(type == CommonEntry.PlayerType.PLAYER_LIVE ? "startLive" : "startPlaySdVideo"));
        updateState(1, A4xCommonEntity.ErrorMessage.ERR_IN_PROGRESS);
        beginPlayTimeout();
        // An open peer link with its channel is reused: the stream is asked for at once, with no
        // new signalling.
        if (p2pConnection.getState() == PeerConnection.PeerConnectionState.CONNECTED && dataChannelOpen) {
            requestStream();
            return;
        }
        // A battery camera is woken on its own thread while the connect goes on.
        if (devPlayType == A4xCommonEntity.A4xDevPlayerType.DEV_PLAYER_TYPE_BATTERY) {
            new WakeupThread(this).start();
        }
        // The signal connection comes first, so the offer and candidates have a path once the peer
        // connection makes them.
        connectSignal();
        startP2pConnect();
    }

    private void connectSignal() {
        SignalConnection signal = SignalConnection.getSignalConnection(deviceId);
        signal.addListener(signalObserver);
        if (customParam.isAPMode) {
            signal.initSignalConnection();
        } else {
            signal.createSignalConnection();
        }
    }

    /** A new peer connection with its command channel; the SDP offer goes out when it is made. */
    void startP2pConnect() {
        WebRTCTicketInfo ticket = WebRTCTicketInfo.getTicket(deviceId);
        // Outside AP mode the ticket's id becomes the session id; in AP mode the user id set by
        // initAPMode stays.
        if (!customParam.isAPMode && ticket.mData != null && ticket.mData.id != null) {
            sessionId = ticket.mData.id;
        }
        p2pConnection.updateSessionId(sessionId);
        dataChannelOpen = false;
        // Without ticket data there is no signal server and the ICE server list is empty.
        PeerConnection pc = p2pConnection.createPeerConnection(ticket.mData == null ? null : ticket.mData.signalServer,
                ticket.mData == null ? new java.util.ArrayList<CommonEntry.IceServer>() : ticket.mData.getIceServer());
        // A null connection means one is being set up, so no second channel or offer is made.
        if (pc == null) {
            LiveSdkLogger.w(TAG, "startP2pConnect, peer connection is being set up");
            return;
        }
        // The data channel is made before the offer, as WebRTC negotiates only channels that exist
        // when the offer is created; the command channel then sends through it.
        p2pConnection.dataChannel = p2pConnection.createDataChannel("data", dataChannelObserver);
        PlayControl.getPlayControl(deviceId).commandChannel.setDataChannelConnection(p2pConnection.dataChannel);
        p2pConnection.createOffer(new P2PConnection.CreateCallback() {
            @Override
            public void onCreateSucc(int errorCode, String sdp) {
                sendSdpOffer(errorCode, sdp);
            }
        });
        // The peer-wait timer is checked the same way; PeerObserver cancels it once the peer
        // connects.
        TimerManager.instance().checkIfExist(peerWaitTimerKey, new PeerWaitCallback(this));
    }

    @Override
    void sendSdpOffer(int errorCode, String sdp) {
        // A failed offer is only logged; the peer-wait timer still bounds the attempt.
        if (errorCode != 0) {
            LiveSdkLogger.e(TAG, "create sdp offer failed, code:" + errorCode);
            return;
        }
        // With no play going, as after createRtcConnection, the offer asks for live mode.
        String mode = playerType == CommonEntry.PlayerType.PLAYER_PLAYBACK ? "playback" : "live";
        String offer = p2pConnection.makeSendSdpOffer(sdp, deviceId, sessionId, mode, resolution, apToken,
                A4xPlayerManager.instance().isSupportMultiTrack(deviceId), streamParam);
        liveReporter.report("liveSendOffer", "send sdp offer", buildTrackParam("sendOffer"));
        byte[] bytes = offer.getBytes();
        // Held by the signal connection until it is connected, as sendWhenConnected's name and its
        // use for ICE candidates show.
        SignalConnection.getSignalConnection(deviceId).sendWhenConnected(bytes, bytes.length, false, 20);
    }

    /** Gets ready for a new peer connection after the old one failed. */
    void prepareP2pReconnect() {
        // The first-frame and statistics timers of the lost link are stopped, then PlayControl is
        // restarted and the rates are zeroed for the new link.
        TimerManager.instance().cancel(firstFrameKey);
        TimerManager.instance().cancel(statsTimerKey);
        dataChannelOpen = false;
        PlayControl.getPlayControl(deviceId).stop();
        PlayControl.getPlayControl(deviceId).start();
        resetBitrateStats();
    }

    void onDataChannelOpen() {
        // Both onOpen and the OPEN state change of DataChannelObserver call here; the
        // check-and-set under the lock lets only the first go on.
        synchronized (this) {
            if (dataChannelOpen) {
                return;
            }
            dataChannelOpen = true;
        }
        PlayControl control = PlayControl.getPlayControl(deviceId);
        control.start();
        control.commandChannel.datachannelReady(true);
        liveReporter.report("dataChannelSuccess", "data channel open", buildTrackParam("dataChannel"));
        // Each request is removed before it runs, so it runs once; the copy-on-write list lets the
        // loop remove while iterating.
        for (Runnable request : afterChannelOpen) {
            afterChannelOpen.remove(request);
            request.run();
        }
        // A channel opened only for queued requests or createRtcConnection asks for no stream.
        if (!interrupted) {
            requestStream();
        }
    }

    /** Runs a data-channel request now, or once the peer link that it needs is up (connecting it if need be). */
    private void whenChannelOpen(Runnable request) {
        boolean open;
        // The flag is read and the request queued under the same lock that onDataChannelOpen sets
        // the flag with, so a request is either run here or queued before the drain, never lost.
        synchronized (this) {
            open = dataChannelOpen;
            if (!open) {
                afterChannelOpen.add(request);
            }
        }
        if (open) {
            request.run();
            return;
        }
        // A connect starts only when the peer is neither connecting nor connected, and closed is
        // cleared because a connection is wanted again.
        if (p2pConnection.getState() != PeerConnection.PeerConnectionState.CONNECTING
                && p2pConnection.getState() != PeerConnection.PeerConnectionState.CONNECTED) {
            closed = false;
            connectSignal();
            startP2pConnect();
        }
    }

    private void requestStream() {
        // An idle player asks for nothing.
        if (playerType == CommonEntry.PlayerType.PLAYER_PLAYBACK) {
            PlayControl.getPlayControl(deviceId).startPlayback(playbackTime);
        } else if (playerType == CommonEntry.PlayerType.PLAYER_LIVE) {
            joinLive(this);
        }
    }

    /** Asks the device for the live stream over the data channel. */
    static void joinLive(MediaPlayer2 player) {
        PlayControl.getPlayControl(player.deviceId).startLive(player.resolution, player.customParam.targetId, player.streamParam);
        // The first-frame timer is set up the same way, keyed by firstFrameKey.
        TimerManager.instance().checkIfExist(player.firstFrameKey, new FirstFrameExistCallback(player));
    }

    void onDevicePush(String event, Object param) {
        if (devicePushListener != null) {
            devicePushListener.onDevicePush(event, param);
        }
    }

    private void attachRenders(VideoTrack track) {
        if (track == null) {
            return;
        }
        if (eglRendererRef != null && eglRendererRef.get() != null) {
            track.addSink(eglRendererRef.get());
        }
        // With multi-track set up, the track manager places the surface render, so it is not added
        // here.
        if (surfaceRenderRef != null && surfaceRenderRef.get() != null && !multiTrackManager.isMultiTrackCreated()) {
            surfaceRenderRef.get().enableFirstFrameRenderEvent(true);
            track.addSink(surfaceRenderRef.get());
        }
        if (decodeSink != null) {
            track.addSink(decodeSink);
        }
        // The encode listener starts on each new remote track, as setEncodeVideoListener does for
        // one already there.
        if (encodeListener != null) {
            encodeListener.start(track, true);
        }
    }

    void stopPlay() {
        LiveSdkLogger.w(TAG, "stopPlay sn:" + deviceId + ", type:" + playerType);
        // Set first, so a peer loss during the teardown neither reconnects nor stops play again.
        interrupted = true;
        // All four per-device timers go, so none fires after the stop.
        TimerManager.instance().cancel(beginPlayTaskName);
        TimerManager.instance().cancel(firstFrameKey);
        TimerManager.instance().cancel(peerWaitTimerKey);
        TimerManager.instance().cancel(statsTimerKey);
        if (playerType == CommonEntry.PlayerType.PLAYER_LIVE) {
            PlayControl.getPlayControl(deviceId).stopLive(customParam.targetId, streamParam);
            liveReporter.report("liveStop", "live stopped", buildTrackParam("stopLive"));
        } else if (playerType == CommonEntry.PlayerType.PLAYER_PLAYBACK) {
            PlayControl.getPlayControl(deviceId).stopPlayback();
        }
        if (recorder != null && recorder.recording) {
            recorder.stop();
        }
        // Only the view render is removed from the track; the peer connection and its other sinks
        // stay.
        VideoTrack track = p2pConnection.getRemoteVideoTrack();
        if (track != null && eglRendererRef != null && eglRendererRef.get() != null) {
            p2pConnection.removeVideoSink(eglRendererRef.get());
        }
        playerType = CommonEntry.PlayerType.PLAYER_IDLE;
        // The stream stops (MEDIA_STATE_PAUSE); the peer connection stays until it is released
        updateState(3, A4xCommonEntity.ErrorMessage.ERR_OK);
    }

    void stopPlayerAsync() {
        // The stop runs on a new thread, so the peer callback that starts it returns without
        // waiting for the stop commands.
        new Thread(new Runnable() {
            @Override
            public void run() {
                stopPlay();
            }
        }).start();
    }

    /** Peer connection events. */
    private final class PeerObserver extends PeerConnectionObserver {
        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            // Every connection state goes to the tracker by ordinal.
            RtcTracker.nativeTrackRtcConnectionState(deviceId, newState.ordinal());
            if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                TimerManager.instance().cancel(peerWaitTimerKey);
                liveReporter.report("livep2pConnected", "peer connected", buildTrackParam("p2pConnected"));
            } else if ((newState == PeerConnection.PeerConnectionState.FAILED
                    || newState == PeerConnection.PeerConnectionState.DISCONNECTED) && !interrupted) {
                if (autoReconnect || keepAlive) {
                    new P2pReconnectThread(MediaPlayer2.this).start();
                } else {
                    // Without auto-reconnect or keep-alive the player reports state 4 with a
                    // timeout and stops.
                    updateState(4, A4xCommonEntity.ErrorMessage.ERR_TIMEOUT);
                    liveReporter.report("liveInterrupt", "peer connection lost", buildTrackParam(""));
                    stopPlayerAsync();
                }
            }
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            attachRenders(p2pConnection.getRemoteVideoTrack());
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            // Multi-track renders are refreshed for each new track; single-track renders were
            // attached in onAddStream.
            if (multiTrackManager.isMultiTrackCreated()) {
                multiTrackManager.refreshRender();
            }
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            // Each local candidate is wrapped with the session id and AP token and sent through
            // the signal connection like the offer.
            String msg = p2pConnection.createIceCandidate(iceCandidate, deviceId, sessionId, "", apToken);
            byte[] bytes = msg.getBytes();
            SignalConnection.getSignalConnection(deviceId).sendWhenConnected(bytes, bytes.length, false, 20);
        }
    }

    /** Signalling messages meant for this player: the SDP answer and the device's ICE candidates. */
    private final class SignalObserver implements A4xSignal.SignalObserver {
        @Override
        public void onState(int s) {
            // The websocket step is reported only while a play is going.
            if (s == A4xSignal.SignalConnState.SIGNAL_CONNECTED.ordinal() && !interrupted) {
                liveReporter.report("liveWebsocketConnected", "websocket connected", buildTrackParam("websocket"));
            }
        }

        @Override
        public void onClose(int code) {
            LiveSdkLogger.w(TAG, "signal closed, code:" + code);
        }

        @Override
        public void onMsgRecv(byte[] msg, int len, boolean isBinary) {
            CommonEntry.SignalMsg signalMsg = new CommonEntry.SignalMsg();
            signalMsg.parse(msg, len);
            // A message without payload is ignored.
            if (signalMsg.payload == null || signalMsg.payload.isEmpty()) {
                return;
            }
            try {
                // The payload is base64 without line wraps; for an answer it holds JSON whose sdp
                // field is the remote description.
                String payload = new String(Base64.decode(signalMsg.payload, Base64.NO_WRAP));
                if ("SDP_ANSWER".equals(signalMsg.realMsgType)) {
                    p2pConnection.setRemoteDescription(new JSONObject(payload).optString("sdp"));
                } else if ("ICE_CANDIDATE".equals(signalMsg.realMsgType)) {
                    p2pConnection.addIceCandidate(payload);
                }
            } catch (Exception e) {
                LiveSdkLogger.e(TAG, "signal message dropped, type:" + signalMsg.realMsgType + ", e:" + e);
            }
        }

        @Override
        public void onConnecting(int s, String reason, int code) {
        }
    }

    // ---- Player ----

    @Override
    public void audioEnable(boolean enable) {
        p2pConnection.enableRemoteAudio(enable);
    }

    @Override
    public void autoResolutionSwitchEnable(boolean enable) {
        autoResolutionSwitch = enable;
    }

    @Override
    public void changeVoice(A4xCommonEntity.VoiceEffects voiceEffects) {
        p2pConnection.setVoiceEffect(voiceEffects);
    }

    @Override
    public void enableTracking(boolean enable, ResultCallback resultCallback) {
        PlayControl.getPlayControl(deviceId).enableTracking(customParam.targetId, enable, resultCallback);
    }

    @Override
    public A4xCommonEntity.A4xDevPlayerType getDevPlayType() {
        return devPlayType;
    }

    @Override
    public int getPlayerState(String sn) {
        // The serial number argument is not used; the player has one state.
        return state;
    }

    @Override
    public com.a4x.player.SignalConnection getSignalConnection() {
        return SignalConnection.getSignalConnection(deviceId);
    }

    @Override
    public boolean hasClosed() {
        return closed;
    }

    @Override
    public void initAPMode(String apAddress, String userId) {
        // AP mode makes connectSignal use initSignalConnection and keeps the user id as session
        // id.
        customParam.isAPMode = true;
        sessionId = userId;
        // The camera's own websocket on its hotspot: connected now (the local client logs in on it)
        SignalConnection signal = SignalConnection.getSignalConnection(deviceId);
        signal.setAPMode(apAddress);
        signal.asyncInitSignalConnection();
    }

    @Override
    public void setAPToken(String token) {
        apToken = token;
    }

    @Override
    public void setDecodeVideoListener(LocalVideoSink localVideoSink) {
        decodeSink = localVideoSink;
        p2pConnection.addVideoSink(localVideoSink);
    }

    @Override
    public void setDevDataPushListener(DevicePushListener listener) {
        devicePushListener = listener;
    }

    @Override
    public void setDevPlayType(A4xCommonEntity.A4xDevPlayerType type) {
        devPlayType = type;
    }

    @Override
    public void setDeviceModel(DeviceModel model) {
        deviceModel = model;
        // Example: models {"a", "b"} give the label "a,b"; no model list gives "".
        deviceLabel = model == null || model.models == null ? "" : String.join(",", model.models);
    }

    @Override
    public void setEncodeVideoListener(AudioEncoderListener listener) {
        encodeListener = listener;
        // A track already playing gets the encoder at once; later tracks get it in attachRenders.
        if (listener != null && p2pConnection.getRemoteVideoTrack() != null) {
            listener.start(p2pConnection.getRemoteVideoTrack(), true);
        }
    }

    @Override
    public void setKeepalive() {
        keepAlive = true;
    }

    @Override
    public void setLocalAudioListener(AudioListener audioListener) {
        p2pConnection.setLocalAudioListener(audioListener);
    }

    @Override
    public void setLogLevel(int level, String path) {
        SignalConnection.getSignalConnection(deviceId).setLogLevel(level, path);
    }

    @Override
    public void setLogReportListener(ReportListener reportListener) {
        liveReporter.setReportListener(reportListener);
    }

    @Override
    public void setPlayerStateListener(PlayerStateListener listener) {
        // A null or already added listener is not added twice here.
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
        multiTrackManager.addPlayStateListener(listener);
    }

    @Override
    public void setRender(String stream, String track, A4xSurfaceRender render) {
        surfaceRenderRef = new WeakReference<>(render);
        render.setStreamTrackId(stream, track);
        render.setFirstFrameRenderObserver(firstFrameObserver);
        // With multi-track the track manager takes the render; otherwise it goes on the current
        // remote track, if any.
        if (multiTrackManager.isMultiTrackCreated()) {
            multiTrackManager.addRender(surfaceRenderRef, stream, track);
        } else {
            attachRenders(p2pConnection.getRemoteVideoTrack());
        }
    }

    @Override
    public void setRenderView(A4xVideoViewRender render) {
        eglRendererRef = new WeakReference<>(render);
        // The view reports its first frame to the same observer the surface render uses.
        render.renderListener = firstFrameObserver;
        p2pConnection.addVideoSink(render);
    }

    @Override
    public void setResolution(String sn, String newResolution, A4xCommonEntity.MediaStreamParam param, ResultCallback callback) {
        resolution = newResolution;
        // The wanted resolution goes to the reports now; the real one is set after the first
        // frame.
        liveReporter.wantResolution = newResolution;
        PlayControl.getPlayControl(deviceId).setLiveResolution(customParam.targetId, newResolution, param, callback);
    }

    @Override
    public void setVolume(double volume) {
        p2pConnection.setRemoteVolume(volume);
    }

    @Override
    public void setWhiteLight(Boolean on, ResultCallback callback) {
        // A null value counts as off.
        PlayControl.getPlayControl(deviceId).SetWhiteLight(customParam.targetId, Boolean.TRUE.equals(on), callback);
    }

    @Override
    public void speakEnable(boolean enable) {
        p2pConnection.enableLocalSpeech(enable);
    }

    @Override
    public int startLive(String newResolution, A4xCommonEntity.CustomParam param, A4xCommonEntity.MediaStreamParam stream) {
        LiveSdkLogger.d(TAG, "startLive sn:" + deviceId + ", resolution:" + newResolution);
        // A null or empty resolution keeps the one already set.
        if (newResolution != null && !newResolution.isEmpty()) {
            resolution = newResolution;
        }
        customParam.reset(param);
        // Without a target in the parameters the device itself is the target.
        if (customParam.targetId == null) {
            customParam.targetId = deviceId;
        }
        streamParam = stream;
        multiTrackManager.setStreamParam(stream);
        liveReporter.wantResolution = resolution;
        startPlay(CommonEntry.PlayerType.PLAYER_LIVE);
        // The result is 0 whatever the connect does; failures come through the state listeners.
        return 0;
    }

    @Override
    public void startPlayback(long time) {
        playbackTime = time;
        startPlay(CommonEntry.PlayerType.PLAYER_PLAYBACK);
    }

    @Override
    public void stopLive(int reason, A4xCommonEntity.MediaStreamParam stream) {
        LiveSdkLogger.d(TAG, "stopLive sn:" + deviceId + ", reason:" + reason);
        if (stream != null && multiTrackManager.stop(stream) == 0) {
            // other tracks still play
            return;
        }
        stopPlay();
    }

    @Override
    public void stopPlayback(int reason) {
        stopPlay();
    }

    @Override
    public void triggerAlarm(String sn, ResultCallback callback) {
        PlayControl.getPlayControl(deviceId).triggerAlarm(customParam.targetId, callback);
    }

    @Override
    public void dayHasRecord(long start, long end, DataCallback callback) {
        // The query goes over the data channel, so it waits for the channel and starts a connect
        // if there is none.
        whenChannelOpen(() -> PlayControl.getPlayControl(deviceId).getHasRecordDays(start, end, callback));
    }

    @Override
    public void getRecordFileList(long start, long end, RecordFileListCallback callback) {
        whenChannelOpen(() -> PlayControl.getPlayControl(deviceId).getRecordFileList(start, end, callback));
    }

    @Override
    public int startRecord(String path, String stream, String track, double rotate, boolean withAudio, ResultCallback callback) {
        if (multiTrackManager.isMultiTrackCreated()) {
            return multiTrackManager.startRecord(path, stream, track, rotate, withAudio, callback);
        }
        int err = -1;
        VideoTrack videoTrack = p2pConnection.getRemoteVideoTrack();
        // Recording needs a path, a remote track and state 2; otherwise the result is -1.
        if (path != null && videoTrack != null && state == 2) {
            if (recorder == null) {
                recorder = new MediaFileRecorder();
            }
            recorder.videoTrackRef = new WeakReference<>(videoTrack);
            err = recorder.start(path, rotate, withAudio);
        }
        // The callback gets 0 with an empty message on success, or the error code.
        if (callback != null) {
            if (err == 0) {
                callback.onSuccess(0, "");
            } else {
                callback.onError(err, "");
            }
        }
        return err;
    }

    @Override
    public void stopRecord(ResultCallback callback) {
        if (multiTrackManager.isMultiTrackCreated()) {
            multiTrackManager.stopRecord(callback);
            return;
        }
        // With no recording running the callback gets -1.
        if (recorder == null || !recorder.recording) {
            if (callback != null) {
                callback.onError(-1, "");
            }
            return;
        }
        recorder.stop();
        if (callback != null) {
            callback.onSuccess(0, recorder.filePath);
        }
    }

    @Override
    public int screenshot(double quality, BitmapCallback callback, String stream, String track) {
        if (multiTrackManager.isMultiTrackCreated()) {
            return multiTrackManager.screenshot(callback, stream, track);
        }
        // The surface render is preferred; the view render is used only when there is none, and -1
        // means no render to capture.
        if (surfaceRenderRef != null && surfaceRenderRef.get() != null) {
            surfaceRenderRef.get().addFrameListener(new SurfaceFrameListener(this, callback), (float) quality);
            return 0;
        }
        if (eglRendererRef != null && eglRendererRef.get() != null) {
            eglRendererRef.get().addFrameListener(new EglFrameListener(this, callback), (float) quality);
            return 0;
        }
        return -1;
    }

    @Override
    public void switchHandsetAndSpeaker(Boolean speaker) {
        // Null counts as handset.
        if (Boolean.TRUE.equals(speaker)) {
            A4xAudioSet.changeToSpeaker(context);
        } else {
            A4xAudioSet.changeToListener(context);
        }
    }

    @Override
    public void release() {
        LiveSdkLogger.w(TAG, "release sn:" + deviceId);
        // stopPlay runs first so the device is told to stop before the connection is torn down.
        stopPlay();
        destroyRtcConnection();
        liveReporter.terminate();
        // Clearing it lets a later startPlay start the reporter again.
        reporting = false;
        multiTrackManager.release();
        // State 6 is the last state a released player reports.
        updateState(6, A4xCommonEntity.ErrorMessage.ERR_OK);
    }

    @Override
    public void setPreset(String sn, ResultCallback callback) {
        PlayControl.getPlayControl(deviceId).movePreSetCoordinate(sn, callback);
    }

    @Override
    public void getPreset(String sn, ResultCallback callback) {
        PlayControl.getPlayControl(deviceId).getPresetCoordinate(sn, callback);
    }

    @Override
    public void addPreset(String sn, String name, ResultCallback callback) {
        PlayControl.getPlayControl(deviceId).addPresetCoordinate(name, sn, callback);
    }

    @Override
    public void deletePreset(String sn, int id, ResultCallback callback) {
        PlayControl.getPlayControl(deviceId).deletePresetCoordinate(sn, id, callback);
    }

    @Override
    public void PTZControl(float pan, float tilt, ResultCallback callback) {
        PlayControl.getPlayControl(deviceId).PTZControl(customParam.targetId, pan, tilt, callback);
    }

    @Override
    public void userCtrlZoom(double zoomFactor, double zoomSpeed, ResultCallback callback) {
        PlayControl.getPlayControl(deviceId).userCtrlZoom(customParam.targetId, zoomFactor, zoomSpeed, callback);
    }

    /** Sets up the peer connection without playing (a station keeps one open for its cameras). */
    @Override
    public PeerConnectionWrapper createRtcConnection(A4xCommonEntity.CustomParam param, PeerConnectionWrapper.PeerStateObserver observer) {
        customParam.reset2(param);
        // The station's state listener is registered under the serial number, before the signal
        // events it follows arrive.
        if (customParam.stationStateListener != null) {
            A4xStationState.setListener(deviceId, customParam.stationStateListener);
        }
        p2pConnection.setRtcConnectionStateObserver(observer);
        closed = false;
        // An already connected peer is reused; otherwise the signal and peer connect start without
        // a play.
        if (p2pConnection.getState() != PeerConnection.PeerConnectionState.CONNECTED) {
            connectSignal();
            startP2pConnect();
        }
        return p2pConnection;
    }

    @Override
    public void destroyRtcConnection() {
        // Marks that no connection is wanted; the peer-wait timer goes with the connection it
        // guards.
        closed = true;
        TimerManager.instance().cancel(peerWaitTimerKey);
        PlayControl.getPlayControl(deviceId).stop();
        p2pConnection.stop();
        // Cleared so the next connection's channel opening runs the open steps again.
        dataChannelOpen = false;
        // The same listener instance that connectSignal added is taken off.
        SignalConnection.getSignalConnection(deviceId).removeListener(signalObserver);
    }
}
