/*
 * Wraps one WebRTC peer connection that receives remote video and audio and sends local speech
 * through an optional pitch and tempo voice changer. It also builds the JSON signaling messages
 * for the offer and for ICE candidates. The call order is createPeerConnection, which moves the
 * state to CONNECTING, builds a new audio device module and factory, and adds a disabled speech
 * track; then updateSessionId, createOffer, and setRemoteDescription with the answer.
 * addIceCandidate may be called at any point. Remote candidates are queued until the answer is
 * applied, and several steps run on short-lived threads, so the recvSdpAnswer and haveStopped
 * flags, guarded by iceLock and peerLock, coordinate them. PeerObserver feeds library callbacks
 * into connectionState and forwards them to a weakly held observer, and stop tears everything down
 * and returns the state to NEW.
 */
package com.a4x.player.internal;

import android.media.MediaRecorder;
import android.os.Build;
import android.util.Base64;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xServiceContext;
import com.a4x.player.AudioListener;
import com.a4x.player.DataChannelWrapper;
import com.a4x.player.PeerConnectionWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.DataChannel;
import org.webrtc.SessionDescription;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.audio.WebRtcAudioTrack;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * Library state changes arrive through PeerObserver, which calls updateState to store them in
 * connectionState and to notify both the weak observer and stateObserver.
 */
public final class P2PConnection implements PeerConnectionWrapper{

    /**
     * Held weakly so this connection does not keep the controller alive. When it is set and
     * reports multi-track created, it gets the peer connection and factory on creation and the
     * video tracks from onAddTrack.
     */
    public WeakReference<VideoPlayer2> multiTrackController;
    /**
     * Weak listener for the connection, stream, track, data channel and ICE events that
     * PeerObserver forwards; events are dropped once it has been collected.
     */
    WeakReference<PeerConnectionObserver> observer;
    private JavaAudioDeviceModule audioDeviceModule;
    private PeerConnectionFactory peerConnectionFactory;
    public PeerConnection peerConnection = null;
    public DataChannelWrapper dataChannel;
    public String sessionId;
    AudioTrack remoteAudioTrack = null;
    VideoTrack remoteVideoTrack = null;
    private AudioTrack localAudioTrack = null;
    private DefaultVideoDecoderFactory videoDecoderFactory = null;
    private List<CommonEntry.IceServer> iceServers = new ArrayList<>();
    private boolean localSpeechEnabled;
    private boolean remoteAudioEnabled;
    /**
     * Applied as the volume of the local speech track in enableLocalSpeech. setRemoteVolume clamps
     * its own argument and does not update this field.
     */
    private double remoteVolume = 5;
    /**
     * Direct 16 KiB scratch buffer for voice-changer output, allocated on first use in the audio
     * processing callback and reused after that.
     */
    private ByteBuffer processBuffer;
    private WeakReference<AudioListener> localAudioListener;
    PeerConnection.PeerConnectionState connectionState = PeerConnection.PeerConnectionState.NEW;
    /**
     * Closed and set to null when speech is disabled and recreated when it is enabled, so every
     * use is null-checked under soundTouchLock.
     */
    private A4xSoundTouch soundTouch = new A4xSoundTouch();
    private float pitchSemitones = 1.0f;
    private float tempo = 1.0f;
    private A4xCommonEntity.VoiceEffects voiceEffect = A4xCommonEntity.VoiceEffects.NO_CHANGE_VOICE;
    /**
     * Guards soundTouch between the audio thread's processing callback, setVoiceEffect and the
     * disabling path of enableLocalSpeech.
     */
    private final Object soundTouchLock = new Object();
    private PeerConnectionWrapper.PeerStateObserver stateObserver;

    private Boolean hardwareDecodeEnabled = true;
    private final Object remoteAudioLock = new Object();

    /**
     * Raw list of remote candidate JSON strings received before the SDP answer. It is guarded by
     * iceLock, cleared by createOffer and replayed by setRemoteDescription.
     */
    private LinkedList pendingIceCandidates = new LinkedList();
    private final Object iceLock = new Object();
    /**
     * Set by createOffer; cleared by createPeerConnection, stop, and the DISCONNECTED, FAILED and
     * CLOSED states.
     */
    public boolean offerPending = false;
    public String protocolVersion = "0.0.1";
    /**
     * Set once the remote answer has been handed to the peer connection; until then
     * addIceCandidate queues candidates instead of applying them.
     */
    boolean recvSdpAnswer;
    /**
     * Set by stop so the threads started by setRemoteDescription and SetLocalDescriptionThread
     * return without touching the disposed peer connection; createPeerConnection clears it.
     */
    boolean haveStopped = false;
    private final Object peerLock = new Object();
    /**
     * When true, a CLOSED state from the library is stored as NEW after observers are notified;
     * createPeerConnection resets it to false.
     */
    public boolean resetOnClose = false;
    /**
     * Records that a4xStartRecording was issued without a matching stop, so start and stop each
     * run once per cycle.
     */
    private boolean recordingStarted = false;

    /**
     * Turns on WebRTC's software echo canceller, gain control and noise suppressor, then builds a
     * new audio device module on the app context. createPeerConnection calls this before each
     * factory creation, so any previous module reference is replaced.
     */
    private void initAudioDeviceModule() {
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
        audioDeviceModule =
                JavaAudioDeviceModule.builder(A4xServiceContext.instance().getContext())
                        .setAudioTrackErrorCallback(new AudioTrackErrorHandler())
                        .setAudioRecordErrorCallback(new AudioRecordErrorHandler())
                        .setSamplesReadyCallback(new JavaAudioDeviceModule.SamplesReadyCallback() {
                            @Override
                            public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
                                // Raw captured samples reach the local listener only while speech
                                // is enabled and a local track exists; the listener is held weakly
                                // and may already be gone.
                                if (localAudioListener != null && localAudioListener.get() != null && localAudioTrack != null
                                        && localSpeechEnabled) {
                                    ((AudioListener) localAudioListener.get()).OnLocalAudio(samples.getData());
                                }
                            }

                            @Override
                            public int onWebRtcAudioSamplesProcess(ByteBuffer audioData, int audioFormat) {
                                if (!localSpeechEnabled) {
                                    return 0;
                                }
                                if (voiceEffect == A4xCommonEntity.VoiceEffects.NO_CHANGE_VOICE) {
                                    return audioFormat;
                                }
                                synchronized (soundTouchLock) {
                                    if (soundTouch != null) {
                                        // Run the captured samples through the voice changer and write the result back
                                        soundTouch.processAudio(audioData, audioFormat);
                                        // Allocated lazily on the audio thread while
                                        // soundTouchLock is held.
                                        if (processBuffer == null) {
                                            processBuffer = ByteBuffer.allocateDirect(1024 * 16);
                                        }
                                        ((Buffer) processBuffer).clear();
                                        int res = soundTouch.getProcessedAudio(processBuffer, 1024 * 16);
                                        // With no processed output, audioData is left as
                                        // processAudio left it. Otherwise processBuffer's
                                        // remaining bytes are copied into audioData from its
                                        // current position, and audioData is flipped so its limit
                                        // marks the end of the written data.
                                        if (res > 0) {
                                            audioData.put(processBuffer);
                                            ((Buffer) audioData).flip();
                                        }
                                        return res;
                                    }
                                }
                                // Reached only when soundTouch is null, for example after speech
                                // was disabled, so the samples pass through unchanged.
                                return audioFormat;
                            }
                        })
                        .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                        .createAudioDeviceModule();
    }

    public AudioTrack getLocalAudioTrack() {
        LiveSdkLogger.d("P2PConnection", "getLocalAudioTrack");
        return localAudioTrack;
    }

    /**
     * Maps an effect to a semitone shift and a tempo. MONSTROUS_VOICE gives -8 at 0.6,
     * LOW_PITCHED_VOICE gives -7 at 1.0, CUTE_VOICE gives +8 at 1.0, and any other value falls
     * back to NO_CHANGE_VOICE with 1.0 and 1.0. The values are stored so enableLocalSpeech can
     * reapply them to a recreated voice changer. They are also pushed to the current one
     * immediately if it exists.
     */
    public void setVoiceEffect(A4xCommonEntity.VoiceEffects effect) {
        LiveSdkLogger.d("P2PConnection", "setVoiceEffect, effect:" + effect);
        switch (effect) {
            case MONSTROUS_VOICE:
                pitchSemitones = -8.0f;
                tempo = 0.6f;
                voiceEffect = A4xCommonEntity.VoiceEffects.MONSTROUS_VOICE;
                break;
            case LOW_PITCHED_VOICE:
                pitchSemitones = -7.0f;
                tempo = 1.0f;
                voiceEffect = A4xCommonEntity.VoiceEffects.LOW_PITCHED_VOICE;
                break;
            case CUTE_VOICE:
                pitchSemitones = 8.0f;
                tempo = 1.0f;
                voiceEffect = A4xCommonEntity.VoiceEffects.CUTE_VOICE;
                break;
            default:
                pitchSemitones = 1.0f;
                tempo = 1.0f;
                voiceEffect = A4xCommonEntity.VoiceEffects.NO_CHANGE_VOICE;
                break;
        }
        synchronized (soundTouchLock) {
            if (soundTouch != null) {
                soundTouch.setPitchSemiTones(pitchSemitones);
                soundTouch.setTempo(tempo);
            }
        }
        LiveSdkLogger.d("P2PConnection", "setVoiceEffect, mPitchSemitone:" + pitchSemitones + ", mTempo:" + tempo);
    }

    /**
     * Adds a local audio track under stream id "Stream-1" and leaves it disabled until
     * enableLocalSpeech turns it on. It needs both the factory and peerConnection, so it runs
     * after createPeerConnection has made them. If the library throws IllegalStateException, the
     * track is left null.
     */
    private void createSpeechTrack() {
        LiveSdkLogger.d("P2PConnection", "createSpeechTrack");
        if (peerConnectionFactory == null) {
            LiveSdkLogger.e("P2PConnection", "createSpeechTrack mPeerConnectionFactory is null");
            return;
        }

        try {
            MediaConstraints constraints = new MediaConstraints();
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));

            AudioSource audioSource = peerConnectionFactory.createAudioSource(constraints);
            localAudioTrack = peerConnectionFactory.createAudioTrack("AudioTrack-1", audioSource);
            peerConnection.addTrack(localAudioTrack, Arrays.asList("Stream-1"));
            // Disabled right after adding, so no microphone audio is sent until
            // enableLocalSpeech(true) runs in a connected state.
            localAudioTrack.setEnabled(false);
        } catch (IllegalStateException e) {
            LiveSdkLogger.e("P2PConnection", "createSpeechTrack failed, e:" + e);
            localAudioTrack = null;
        }
    }

    /**
     * Enabling sets up the voice changer; only when the state is CONNECTED or DISCONNECTED does it
     * also enable the track and start recording. In other states only the flag and the voice
     * changer are set. Disabling stops recording, disables the track unless the state is NEW or
     * CLOSED, and closes the voice changer.
     */
    public void enableLocalSpeech(Boolean enable) {
        LiveSdkLogger.d("P2PConnection", "P2PConnection, enableLocalSpeech, enable=" + enable + ", state:" + connectionState);
        // Disabling when no track was ever created does nothing, and localSpeechEnabled keeps its
        // previous value.
        if (!enable && localAudioTrack == null) {
            return;
        }
        try {
            // Set before the null-track check below, so enabling without a track still leaves the
            // flag true.
            localSpeechEnabled = enable;
            if (enable) {
                AudioTrack speechTrack = getLocalAudioTrack();
                if (speechTrack == null) {
                    LiveSdkLogger.e("P2PConnection", "getLocalAudioTrack fail");
                    return;
                }
                if (soundTouch == null) {
                    soundTouch = new A4xSoundTouch();
                }
                // Gives the voice changer its audio parameters and a file path in the app's
                // private directory. It then reapplies the pitch and tempo chosen by
                // setVoiceEffect, because the instance may have just been created.
                String saveFile = CodecUtils.getAppPrivateDir() + File.separator + "after_process.pcm";
                soundTouch.setAudioParam(48000, 16, 1, saveFile);
                soundTouch.setPitchSemiTones(pitchSemitones);
                soundTouch.setTempo(tempo);

                if (connectionState == PeerConnection.PeerConnectionState.CONNECTED || connectionState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                    speechTrack.setVolume(this.remoteVolume);
                    speechTrack.setEnabled(true);

                    if (audioDeviceModule != null && audioDeviceModule.getAudioInput()!=null) {
                        // Prevents a second a4xStartRecording when speech is enabled twice.
                        // recordingStarted is set only when the audio input exists.
                        if (!recordingStarted) {
                            audioDeviceModule.getAudioInput().a4xStartRecording();
                        }
                        recordingStarted = true;
                    }
                }
                LiveSdkLogger.e("P2PConnection", "enableLocalSpeech setEnabled true");
            } else {
                if (audioDeviceModule != null && audioDeviceModule.getAudioInput()!=null) {
                    if (recordingStarted) {
                        audioDeviceModule.getAudioInput().a4xStopRecording();
                    }
                    recordingStarted = false;
                }

                // The track is disabled only in states where the peer connection exists and is not
                // closed.
                if (connectionState != PeerConnection.PeerConnectionState.NEW && connectionState != PeerConnection.PeerConnectionState.CLOSED){
                    localAudioTrack.setEnabled(false);
                }
                synchronized (soundTouchLock) {
                    if (soundTouch != null) {
                        soundTouch.close();
                        soundTouch = null;
                    }
                }
            }
        } catch (IllegalStateException e) {
            LiveSdkLogger.e("P2PConnection", "enableLocalSpeech fail,e=" + e);
        }
    }

    /**
     * Repeated calls with the same value are ignored. The flag is stored even when no remote track
     * exists yet. When a track exists, it is toggled and playout is paused or resumed to match.
     */
    public void enableRemoteAudio(Boolean enable) {
        LiveSdkLogger.d("P2PConnection", "enableRemoteAudio enter, enable:" + enable);
        try {
            synchronized(remoteAudioLock) {
                if (enable == remoteAudioEnabled) {
                    return;
                }
                remoteAudioEnabled = enable;
                MediaStreamTrack remoteAudio = getRemoteAudioTrack();
                if (remoteAudio != null) {
                    if (remoteAudio.enabled() != enable) {
                        remoteAudio.setEnabled(enable);
                    }
                    WebRtcAudioTrack.pausePlayout(!enable);
                }
            }
        } catch (IllegalStateException e) {
            LiveSdkLogger.e("P2PConnection", "enableRemoteAudio fail,e=" + e);
        }
    }

    /**
     * Applied only while CONNECTED and when a remote audio track exists. The value is first
     * clamped to 0..10, so 12.5 becomes 10 and -1 becomes 0.
     */
    public void setRemoteVolume(double volume) {
        if (connectionState != PeerConnection.PeerConnectionState.CONNECTED) {
            return;
        }
        AudioTrack remoteAudio = getRemoteAudioTrack();
        if (remoteAudio != null) {
            if (volume < 0) {
                volume = 0;
            }
            if (volume > 10) {
                volume = 10;
            }
            remoteAudio.setVolume(volume);
        }
    }

    public void flushDecoder() {
        if (videoDecoderFactory != null) {
            videoDecoderFactory.flush();
        }
    }

    /**
     * Drops the references to the connection, remote tracks, ICE servers and session id, and
     * closes the voice changer. Closing and disposing the peer connection and factory are done by
     * stop, not here.
     */
    public void release() {
        LiveSdkLogger.d("P2PConnection", "P2PConnection, release");
        peerConnection = null;
        remoteAudioTrack = null;
        remoteVideoTrack = null;
        iceServers = null;

        sessionId = null;
        if (soundTouch != null) {
            soundTouch.close();
            soundTouch = null;
        }
    }

    /**
     * Tears down in this order: stop recording, close the data channel, close and then dispose the
     * peer connection, dispose the factory, release the audio device module. Holding peerLock
     * keeps it from overlapping createPeerConnection, updateSessionId and the answer step of
     * setRemoteDescription.
     */
    @Override
    public void stop() {
        LiveSdkLogger.i("P2PConnection", "P2PConnection, stop, state=" + this.connectionState);
        synchronized(peerLock) {
            try {
                // A connection still in NEW has nothing to tear down, so haveStopped is not set.
                if (this.connectionState == PeerConnection.PeerConnectionState.NEW) {
                    return;
                }
                // Set before any disposal so background threads that check it skip work on the
                // objects about to be released.
                this.haveStopped = true;

                try {
                    if (recordingStarted) {
                        if (audioDeviceModule != null && audioDeviceModule.getAudioInput()!=null) {
                            audioDeviceModule.getAudioInput().a4xStopRecording();
                            recordingStarted = false;
                        }
                    }
                } catch (IllegalStateException e) {
                    LiveSdkLogger.e("P2PConnection", "stop, MediaTrack dispose error, e:" + e);
                }

                if(dataChannel != null)
                {
                    dataChannel.close();
                }
                if(peerConnection != null) {
                    peerConnection.close();
                    peerConnection.dispose();
                }
                if (peerConnectionFactory != null) {
                    peerConnectionFactory.dispose();
                }
                if(audioDeviceModule !=null){
                    audioDeviceModule.release();
                }
                offerPending = false;
                recvSdpAnswer = false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                LiveSdkLogger.e("P2PConnection", "P2PConnection stop catch IllegalStateException,e=" + e.toString());
            }
            // Outside the try, so the state returns to NEW and the session id is emptied even when
            // teardown throws. The empty id lets updateSessionId generate a fresh one.
            this.connectionState = PeerConnection.PeerConnectionState.NEW;
            this.sessionId = "";
        }
        LiveSdkLogger.i("P2PConnection", "P2PConnection, stop done");
    }

    /**
     * Takes a candidate JSON string from signaling and applies it at once if the answer has been
     * set, or queues it otherwise. Without a peer connection the candidate is dropped, not queued.
     */
    public void addIceCandidate(final String candidate) {

        LiveSdkLogger.d("P2PConnection", "===>TEST addIceCandidate, candidate="+candidate);
        if (peerConnection == null) {
            return;
        }
        LiveSdkLogger.d("P2PConnection", "dealIceCandidate, mRecvSdpAnswer:" + recvSdpAnswer);

        // Candidates that arrive before the SDP answer are queued until it is applied
        synchronized (iceLock) {
            if (recvSdpAnswer) {
                addIceCandidateInternal(candidate);
            } else {
                pendingIceCandidates.add(candidate);
            }
        }
    }

   /**
    * Parses the candidate JSON on a new thread and applies it. It reads the keys sdpMid,
    * sdpMLineIndex and candidate, the same ones createIceCandidate writes, and the caller returns
    * at once even while it holds iceLock. JSON errors, library state errors and a null peer
    * connection are logged, and the candidate is dropped.
    */
   private void addIceCandidateInternal(final String candidate) {
       LiveSdkLogger.d("P2PConnection", "addIceCandidateInternal enter state:" + connectionState);
       Thread thread = new Thread() {
           @Override
           public void run() {
               try {
                   JSONObject object = new JSONObject(candidate);
                   String sdpMid = object.optString("sdpMid");
                   int sdpMLineIndex = object.optInt("sdpMLineIndex");
                   String sdp = object.optString("candidate");
                   if (sdpMid == null || sdp == null || sdpMLineIndex < 0) {
                       LiveSdkLogger.e("P2PConnection", "addIceCandidate illegal param is null");
                       return;
                   }
                   LiveSdkLogger.i("P2PConnection", "addIceCandidateInternal addIceCandidate");
                   peerConnection.addIceCandidate(new IceCandidate(sdpMid, sdpMLineIndex, sdp));
               }catch (JSONException e) {
                   LiveSdkLogger.e("P2PConnection", "addIceCandidate failed, e:" + e);
               } catch (IllegalStateException e) {
                   LiveSdkLogger.e("P2PConnection", "addIceCandidate failed, e:" + e);
               } catch (NullPointerException e) {
                   LiveSdkLogger.e("P2PConnection", "addIceCandidate failed, e:" + e);
               }
           }
       };
       thread.start();
       LiveSdkLogger.d("P2PConnection", "addIceCandidateInternal done");
   }

    public String getSessionId() {
        return sessionId;
    }

    public PeerConnection getConnection() {
        return peerConnection;
    }

    @Override
    public DataChannelWrapper getDataChannel() {
        return dataChannel;
    }

    /**
     * Builds the TRANSMIT/SDP_OFFER signaling message. The SDP is wrapped as
     * {"type":"offer","sdp":...}, slash-unescaped, and Base64-encoded into messagePayload. It is
     * sent with client ids, mode, session id, protocol version and a new trace id. sessionId is
     * read directly, and updateSessionId is what fills it. Returns an empty string if building the
     * message fails.
     */
    public String makeSendSdpOffer(String sdp, String recipientClientId, String senderClientId, String mode, String resolution, String token, boolean sdpMode, A4xCommonEntity.MediaStreamParam param) {
        LiveSdkLogger.d("P2PConnection", "sendSdpOffer, sdp=" + sdp + ", clientId=" + recipientClientId + ", userId=" + senderClientId);
        String payload = "";
        JSONObject sdpJsonObj = new JSONObject();
        try {
            sdpJsonObj.put("type", "offer");
            sdpJsonObj.put("sdp", sdp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Undo the "\/" escaping that JSONObject applies to slashes
        String sdpString;
        // Both branches split on the literal backslash-slash pair and rejoin the pieces with a
        // plain slash, so {"sdp":"a\/b"} becomes {"sdp":"a/b"}. The first branch also handles an
        // empty split result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String[] split = sdpJsonObj.toString().split("\\\\/");
            StringBuilder stringBuilder = new StringBuilder();
            if (split.length > 0) {
                stringBuilder.append(split[0]);
                for (int i = 1; i < split.length; i++) {
                    stringBuilder.append("/");
                    stringBuilder.append(split[i]);
                }
            }
            sdpString = stringBuilder.toString();
        } else {
            String[] split = sdpJsonObj.toString().split("\\\\/");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                stringBuilder.append(split[i]);
                if (i + 1 < split.length) {
                    stringBuilder.append("/");
                }
            }
            sdpString = stringBuilder.toString();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "TRANSMIT");
            jsonObject.put("messageType", "SDP_OFFER");
            // With NO_WRAP the encoded offer has no line breaks inside the JSON
            // string.
            String base64Encoded = Base64.encodeToString(sdpString.getBytes(), Base64.NO_WRAP);
            jsonObject.put("messagePayload", base64Encoded);

            // token and resolution are added only when non-empty; the remaining fields are put
            // unconditionally.
            if (token != null && token.length() > 0) {
                jsonObject.put("token",token);
            }
            jsonObject.put("mode", mode);
            jsonObject.put("recipientClientId", recipientClientId);
            jsonObject.put("senderClientId", senderClientId);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("viewerType", "a4x_sdk");
            if(resolution != null && resolution.length() > 0){
                jsonObject.put("resolution",resolution);
            }
            jsonObject.put("version", protocolVersion);
            jsonObject.put("traceparent", RtcTracker.instance().newTraceParentId());

            // Copies stream and, when present, medias from the parameter's JSON; a null param or a
            // null JSON leaves both out.
            if (param != null) {
                JSONObject mediaParam = param.toJson();
                if (mediaParam != null) {
                    jsonObject.put("stream", mediaParam.optString("stream"));
                    if (mediaParam.has("medias")) {
                        jsonObject.put("medias", mediaParam.getJSONArray("medias"));
                    }
                }
            }

            if (sdpMode){
                jsonObject.put("sdpMode", 1);
            } else{
                jsonObject.put("sdpMode", 0);
            }

            payload = jsonObject.toString();
            CodecUtils.longLog("P2PConnection", "sdp offer=" + payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Builds the TRANSMIT/ICE_CANDIDATE message for a local candidate. messagePayload is Base64 of
     * a JSON object with sdpMid, sdpMLineIndex and candidate, the same keys
     * addIceCandidateInternal reads. Unlike the offer, slashes are not unescaped here. Returns an
     * empty string on JSON failure.
     */
    public String createIceCandidate(IceCandidate iceCandidate, String recipientClientId, String senderClientId,
                                     String action, String token) {
        String payload = "";
        JSONObject messageJsonObj = new JSONObject();
        JSONObject icePayloadJsonObj = new JSONObject();
        try {
            icePayloadJsonObj.put("sdpMid", iceCandidate.sdpMid);
            icePayloadJsonObj.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            icePayloadJsonObj.put("candidate", iceCandidate.sdp);

            messageJsonObj.put("method", "TRANSMIT");
            messageJsonObj.put("messageType", "ICE_CANDIDATE");

            String base64Encoded = Base64.encodeToString(icePayloadJsonObj.toString().getBytes(), Base64.NO_WRAP);
            messageJsonObj.put("messagePayload", base64Encoded);

            if (token != null && token.length() > 0) {
                messageJsonObj.put("token",token);
            }

            messageJsonObj.put("recipientClientId", recipientClientId);
            messageJsonObj.put("senderClientId", senderClientId);
            messageJsonObj.put("sessionId", sessionId);
            messageJsonObj.put("version", protocolVersion);
            messageJsonObj.put("traceparent", RtcTracker.instance().newTraceParentId());
            payload = messageJsonObj.toString();
            LiveSdkLogger.d("P2PConnection", "createIceCandidate, payload=" + payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Applies the remote answer once per offer, and is skipped when there is no connection or an
     * answer was already applied. On a new thread it first checks haveStopped. It then sets the
     * answer and recvSdpAnswer under peerLock, so stop cannot dispose the connection between the
     * two. Finally it replays the queued candidates under iceLock, each on its own thread through
     * addIceCandidateInternal.
     */
    public void setRemoteDescription(String sdp) {
        if (peerConnection == null) {
            return;
        }
        if (recvSdpAnswer) {
            LiveSdkLogger.d("P2PConnection", "setRemoteDescription, aready recv sdpanswer");
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                final String answerSd = new String(sdp);
                LiveSdkLogger.i("P2PConnection", "setRemoteDescription ice size:" + pendingIceCandidates.size());
                if (haveStopped) {
                    LiveSdkLogger.i("P2PConnection", "setRemoteDescription mHaveStopped is true");
                    return;
                }

                SessionDescription answerSdp = new SessionDescription(SessionDescription.Type.ANSWER, answerSd);
                synchronized (peerLock) {
                    peerConnection.setRemoteDescription(new MediaSdpObserver(), answerSdp);
                    recvSdpAnswer = true;
                }
                synchronized (iceLock) {
                    for (String candidate : (LinkedList<String>) pendingIceCandidates) {
                        addIceCandidateInternal(candidate);
                    }
                }
            }
        };
        thread.start();
    }


    /**
     * Creates an id such as "Android-42-<current millis>", but only when the current id is null or
     * empty. Repeated calls keep the same id until stop empties it or release nulls it.
     */
    public void updateSessionId(String senderClientId) {
        LiveSdkLogger.d("P2PConnection", "updateSessionId userId:" + senderClientId);
        synchronized(peerLock) {
            if (sessionId == null || sessionId.isEmpty()) {
                sessionId = "Android-" + senderClientId + "-" + String.valueOf(System.currentTimeMillis());
            }
        }
    }

    public void setObserver(PeerConnectionObserver peerObserver) {
        observer = new WeakReference<>(peerObserver);
    }

    /**
     * Stores the new state before notifying, so observers that call getState from their callback
     * see the new value.
     */
    static void updateState(P2PConnection connection, PeerConnection.PeerConnectionState newState) {
        LiveSdkLogger.d("P2PConnection", "updateState PeerConnectionState:" + newState);
        connection.connectionState = newState;
        if (connection.observer != null && connection.observer.get() != null) {
            ((PeerConnectionObserver)connection.observer.get()).onConnectionChange(newState);
        }
        if (connection.stateObserver != null) {
            connection.stateObserver.onState(newState);
        }
    }

    @Override
    public PeerConnection.PeerConnectionState getState() {
        return this.connectionState;
    }

    /**
     * Starts a connection attempt and returns null if one is already CONNECTING. Under peerLock it
     * resets the per-attempt flags and converts the ICE server list. It then creates a new audio
     * module, factory and peer connection and adds the disabled speech track, keeping that order,
     * since each step uses the one before.
     */
    public PeerConnection  createPeerConnection(String rtcServer, List<CommonEntry.IceServer> iceServers) {
        LiveSdkLogger.d("P2PConnection", "createPeerConnection, iceserver.size="+iceServers.size());
        synchronized(peerLock) {
            if (this.connectionState == PeerConnection.PeerConnectionState.CONNECTING) {
                return null;
            }
            this.resetOnClose = false;
            this.connectionState = PeerConnection.PeerConnectionState.CONNECTING;
            if(this.iceServers == null){
                this.iceServers = new ArrayList<>();
            }
            // The caller's list is kept by reference, and its entries' url fields may be rewritten
            // below.
            this.iceServers = iceServers;
            this.offerPending = false;
            recvSdpAnswer = false;
            haveStopped = false;
            List<PeerConnection.IceServer> servers = new ArrayList<>();

            for (int i = 0; i < this.iceServers.size(); i++) {
                CommonEntry.IceServer iceServerInfo = this.iceServers.get(i);
                // Null entries and entries with a null url are logged and skipped, so servers can
                // be shorter than the input list.
                if(iceServerInfo != null && iceServerInfo.url != null) {
                    CommonEntry.IceServer infos = this.iceServers.get(i);
                    // Replace the host part of the url with the given ip address
                    if(infos.ipAddress != null && !infos.ipAddress.isEmpty()){
                        int first = infos.url.indexOf(":",0);
                        int second = infos.url.indexOf(":",first+1);
                        String third = infos.url.substring(second+1,infos.url.length());
                        infos.url = "turn:"+infos.ipAddress+":"+third;
                    }
                    PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(iceServerInfo.url)
                            .setUsername(iceServerInfo.username)
                            .setPassword(iceServerInfo.credential);
                    servers.add(builder.createIceServer());
                    LiveSdkLogger.i("P2PConnection", "createPeerConnection, url=" + iceServerInfo.url +
                            ", username=" + iceServerInfo.username + ", credential=" + (iceServerInfo.credential == null ? null : "***"));
                    }
                else{
                    LiveSdkLogger.e("P2PConnection", "createPeerConnection, iceServerInfo.url=null");
                }
            }

            // Uses max-bundle, unified plan, a single gathering pass, ECDSA certificates and
            // required RTCP mux, and turns off TCP candidates.
            PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(servers);
            rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
            rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
            rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
            rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
            rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
            rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;

            // The decoder factory is created once and reused across attempts; the hardware decode
            // flag is reapplied on each attempt.
            if (videoDecoderFactory == null) {
                videoDecoderFactory = new DefaultVideoDecoderFactory(PeerConnectionFactoryProxy.instance().getEglContext());
            }
            videoDecoderFactory.enableHardwareDecode = this.hardwareDecodeEnabled;

            initAudioDeviceModule();
            peerConnectionFactory = PeerConnectionFactoryProxy.instance().createFactory(videoDecoderFactory,audioDeviceModule);

            this.peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, new PeerObserver(this));

            this.createSpeechTrack();
            if (multiTrackController != null && multiTrackController.get() != null) {
                if (multiTrackController.get().isMultiTrackCreated()) {
                    multiTrackController.get().createStreamTrack(peerConnection, peerConnectionFactory);

                }
            }
        }
        LiveSdkLogger.d("P2PConnection", "===>TEST createPeerConnection done sessionId:"+sessionId);
        return peerConnection;
    }

    /**
     * Stored for the next createPeerConnection and also applied to the current decoder factory if
     * one exists.
     */
    public void enableVideoHardwareDecode(Boolean enable){
        this.hardwareDecodeEnabled = enable;
        if (videoDecoderFactory != null) {
            videoDecoderFactory.enableHardwareDecode = hardwareDecodeEnabled;
        }
    }

    /**
     * Attaches a renderer to the remote video track and does nothing until onAddStream has set
     * that track. Both sink methods are synchronized on this instance.
     */
    public synchronized void addVideoSink(org.webrtc.VideoSink callback) {
        try {
            if (remoteVideoTrack != null && callback != null) {
                LiveSdkLogger.d("P2PConnection", "addVideoSink sink:" + callback);
                remoteVideoTrack.addSink(callback);
            }
        } catch (IllegalStateException e) {
            LiveSdkLogger.e("P2PConnection", "addVideoSink failed,e:" + e);
        }
    }

    public synchronized void removeVideoSink(VideoSink callback) {
        try {
            if (remoteVideoTrack != null && callback != null) {
                LiveSdkLogger.e("P2PConnection", "removeVideoSink");
                remoteVideoTrack.removeSink(callback);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public AudioTrack getRemoteAudioTrack() {
        return remoteAudioTrack;
    }

    public VideoTrack getRemoteVideoTrack() {
        return remoteVideoTrack;
    }

    /**
     * Creates a new data channel on the current peer connection with the given label and observer.
     * The returned wrapper is not assigned to the dataChannel field, which is the one stop and the
     * FAILED handler close.
     */
    @Override
    public DataChannelWrapper createDataChannel(String lebel, DataChannelWrapper.DataChannelObserver dataChannelObserver) {
        LiveSdkLogger.d("P2PConnection", "createDataChannel lebel:" + lebel);
        DataChannelConnection dataChannel;
        dataChannel = new DataChannelConnection();
        dataChannel.setObserver(dataChannelObserver);
        dataChannel.createDataChannel(peerConnection,lebel);
        return dataChannel;
    }

    public void setLocalAudioListener(AudioListener audioListener) {
        localAudioListener = new WeakReference<>(audioListener);
    }

    /**
     * Valid only in CONNECTING, after createPeerConnection and before a later state replaces it.
     * It clears candidates queued for any earlier offer and asks to receive both video and audio.
     * It then hands the result to CreateOfferObserver, which strips the SDP and sets the local
     * description before calling the callback.
     */
    public void createOffer(CreateCallback createCallback) {
        LiveSdkLogger.d("P2PConnection", "createOffer enter");
        if (this.peerConnection == null || connectionState != PeerConnection.PeerConnectionState.CONNECTING) {
            LiveSdkLogger.e("P2PConnection", "createOffer failed, mPeerConnection is null or not created");
            return;
        }
        offerPending = true;
        recvSdpAnswer = false;
        synchronized(iceLock) {
            pendingIceCandidates.clear();
        }
        MediaConstraints sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        long starttime = System.currentTimeMillis();
        peerConnection.createOffer(new CreateOfferObserver(this, starttime, createCallback), sdpMediaConstraints);
    }

    @Override
    public void setRtcConnectionStateObserver(PeerConnectionWrapper.PeerStateObserver observer) {
        this.stateObserver = observer;
    }

    /**
     * Builds a query string such as "appVer=<ver>&signalTest=1&cacheDir=<dir>/" and passes it,
     * with isLocal, to the remote audio track. Does nothing before a remote audio track exists.
     */
    public void setAudioTest(Boolean isLocal, Boolean isTest) {
        if (remoteAudioTrack == null) {
            return;
        }
        String saveDir = CodecUtils.getAppPrivateDir();
        String param = "appVer=" + A4xServiceContext.instance().getAppInfo().version + "&" + "signalTest=" + (isTest ? 1 : 0) + "&" + "cacheDir=" + saveDir + File.separator;
        LiveSdkLogger.d("P2PConnection", "setAudioTest param:" + param);
        remoteAudioTrack.setAudioTest(isLocal, param);
    }

    /**
     * Only logs playout errors, and uses the same message text for all three callbacks.
     */
    static final class AudioTrackErrorHandler implements JavaAudioDeviceModule.AudioTrackErrorCallback {

        @Override
        public void onWebRtcAudioTrackError(String errorMessage) {
            LiveSdkLogger.e("P2PConnection", "onWebRtcAudioRecordStartError");
        }

        @Override
        public void onWebRtcAudioTrackInitError(String errorMessage) {
            LiveSdkLogger.e("P2PConnection", "onWebRtcAudioRecordStartError");
        }

        @Override
        public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
            LiveSdkLogger.e("P2PConnection", "onWebRtcAudioRecordStartError");
        }
    }

    /**
     * Only logs recording errors; recording is not stopped and observers are not told.
     */
    static final class AudioRecordErrorHandler implements JavaAudioDeviceModule.AudioRecordErrorCallback {

        @Override
        public void onWebRtcAudioRecordError(String errorMessage) {
            LiveSdkLogger.e("P2PConnection", "onWebRtcAudioRecordError errorMessage:" + errorMessage);
        }

        @Override
        public void onWebRtcAudioRecordInitError(String errorMessage) {
            LiveSdkLogger.e("P2PConnection", "onWebRtcAudioRecordInitError:$errorMessage");
        }

        @Override
        public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
            LiveSdkLogger.e("P2PConnection", "onWebRtcAudioRecordStartError errorMessage:" + errorMessage + ", errorCode:" + errorCode);
        }
    }

    /**
     * Receives the offer SDP without extmap lines. SetLocalDescriptionThread calls it with
     * errorCode 0, and does not call it once stop has set haveStopped.
     */
    public interface CreateCallback {
        void onCreateSucc(int errorCode, String sdp);
    }

    /**
     * Bridges library callbacks to the connection: it adjusts flags on some state changes, records
     * remote tracks, and forwards each event to the weak observer.
     */
    final static class PeerObserver extends PeerConnectionObserver {
        final P2PConnection connection;
        PeerObserver(P2PConnection conn) {
            this.connection = conn;
        }
        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState state) {
            P2PConnection conn = connection;
            LiveSdkLogger.d("P2PConnection", "onConnectionChange, peerConnection.newState=" + state.name());
            switch(state) {
                case DISCONNECTED:
                    conn.offerPending = false;
                    // A DISCONNECTED that follows FAILED is dropped without updating the state or
                    // notifying anyone, so the stored state stays FAILED.
                    if (conn.connectionState == PeerConnection.PeerConnectionState.FAILED) {
                        LiveSdkLogger.e("P2PConnection", "incorrect state changed");
                        return;
                    }
                    break;
                case FAILED:
                    // Clearing recvSdpAnswer makes later remote candidates queue again. The data
                    // channel held in the field is closed.
                    conn.offerPending = false;
                    conn.recvSdpAnswer = false;
                    if (conn.dataChannel != null) {
                        conn.dataChannel.close();
                    }
                    break;
                case CLOSED:
                    conn.offerPending = false;
                    conn.recvSdpAnswer = false;
                    break;
                default:
                    break;
            }
            P2PConnection.updateState(conn, state);
            // Done after notification, so observers see CLOSED while the stored state becomes NEW.
            // This lets stop skip teardown and lets createPeerConnection proceed.
            if (conn.resetOnClose) {
                if (state == PeerConnection.PeerConnectionState.CLOSED) {
                    conn.connectionState = PeerConnection.PeerConnectionState.NEW;
                }
            }
            LiveSdkLogger.d("P2PConnection", "onConnectionChange done");
        }

        /**
         * Takes the first video and the first audio track of the stream. The video reference is
         * cleared first, so a stream without video leaves none, while the audio reference keeps
         * its previous value when the stream has no audio.
         */
        @Override
        public void onAddStream(MediaStream mediaStream) {
            LiveSdkLogger.e("P2PConnection", "createPeerConnection, onAddStream streamId:" + mediaStream.getId());
            P2PConnection conn = connection;
            conn.remoteVideoTrack = null;
            if (mediaStream.videoTracks != null && mediaStream.videoTracks.size() > 0) {
                conn.remoteVideoTrack = mediaStream.videoTracks.get(0);
            }
            if (mediaStream.audioTracks != null && mediaStream.audioTracks.size() > 0) {
                conn.remoteAudioTrack = (AudioTrack) mediaStream.audioTracks.get(0);
            }
            if (conn.observer != null && conn.observer.get() != null) {
                conn.observer.get().onAddStream(mediaStream);
            }
        }

        /**
         * Reads mediaStreams[0] for the log and for the multi-track controller, so at least one
         * stream must be given.
         */
        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            LiveSdkLogger.e("P2PConnection", "createPeerConnection, onAddTrack, streamId:" + mediaStreams[0].getId());
            P2PConnection conn = connection;
            if (conn.multiTrackController != null && conn.multiTrackController.get() != null) {
                if (conn.multiTrackController.get().isMultiTrackCreated()) {
                    conn.multiTrackController.get().setVideoTrack(mediaStreams[0].getId(), mediaStreams[0].videoTracks);
                }
            }
            if (conn.observer != null && conn.observer.get() != null) {
                conn.observer.get().onAddTrack(receiver, mediaStreams);
            }
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            LiveSdkLogger.e("P2PConnection", "createPeerConnection, onDataChannel");
            P2PConnection conn = connection;
            super.onDataChannel(dataChannel);
            if (conn.observer != null && conn.observer.get() != null) {
                conn.observer.get().onDataChannel(dataChannel);
            }
        }

        /**
         * The candidate is forwarded to the observer on a new thread rather than on the library's
         * callback thread.
         */
        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            LiveSdkLogger.d("P2PConnection", "onIceCandidate candidate:" + iceCandidate.toString());
            super.onIceCandidate(iceCandidate);

            IceCandidateThread thread = new IceCandidateThread(this, iceCandidate);
            thread.start();
        }


        /**
         * Reads the observer when it runs, so the candidate is dropped if the observer was
         * collected in the meantime.
         */
        final static class IceCandidateThread extends Thread {
            final P2PConnection.PeerObserver peerObserver;
            final IceCandidate candidate;
            IceCandidateThread(P2PConnection.PeerObserver observer, IceCandidate candidate) {
                peerObserver = observer;
                this.candidate = candidate;
            }
            @Override
            public void run() {
                LiveSdkLogger.e("P2PConnection", "PeerConnectionObserver, onIceCandidate, mSessionId=" + peerObserver.connection.sessionId);
                if (peerObserver.connection.observer != null && peerObserver.connection.observer.get() != null) {
                    peerObserver.connection.observer.get().onIceCandidate(candidate);
                }
            }
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            LiveSdkLogger.e("P2PConnection", "PeerConnectionObserver, onIceConnectionChange:" + iceConnectionState);
            P2PConnection conn = connection;
            if (conn.observer != null && conn.observer.get() != null) {
                conn.observer.get().onIceConnectionChange(iceConnectionState);
            }
        }
    }


    /**
     * Handles the result of createOffer. It strips RTP header extension lines from the text sent
     * to signaling and sets the local description on a separate thread.
     */
    final static class CreateOfferObserver extends MediaSdpObserver {
        final P2PConnection connection;
        final long startTime;
        final CreateCallback callback;

        CreateOfferObserver(P2PConnection conn, long startTime, CreateCallback callback) {
            this.connection = conn;
            this.startTime = startTime;
            this.callback = callback;
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            super.onCreateSuccess(sessionDescription);
            LiveSdkLogger.d("P2PConnection", "createOffer, elapse:" + (System.currentTimeMillis() - startTime));
            String sdp = sessionDescription.description;
            // Drop the RTP header extension lines from the offer
            String[] arr = sdp.split("\n");
            StringBuilder newSdp = new StringBuilder();
            for(String s : arr) {
                String tmpS = s.trim();
                // Lines are split on "\n" only and appended unchanged, so "\r" endings survive.
                // For example "a=extmap:3 urn:...\r" is dropped while "a=mid:0\r" is kept.
                if (!tmpS.startsWith("a=extmap:")) {
                    newSdp.append(s);
                    newSdp.append("\n");
                }
            }
            String sdpString = newSdp.toString();
            // The local description is set with the unmodified sessionDescription, so only the SDP
            // passed to the callback lacks the extmap lines.
            SetLocalDescriptionThread thread = new SetLocalDescriptionThread(this, sessionDescription, sdpString);
            thread.start();
        }

        final static class SetLocalDescriptionThread extends Thread {
            final CreateOfferObserver observer;
            final SessionDescription description;
            final String sdp;

            SetLocalDescriptionThread(CreateOfferObserver o, SessionDescription des, String sdp) {
                observer = o;
                description = des;
                this.sdp = sdp;
            }
            @Override
            public void run() {
                LiveSdkLogger.d("P2PConnection", "setLocalDespThread run");
                // Returns without setting the description or calling back if stop ran after the
                // offer was requested. Otherwise the request to set the local description is
                // issued before the callback hands the SDP to the caller.
                if (observer.connection.haveStopped) {
                    LiveSdkLogger.i("P2PConnection", "setRemoteDescription mHaveStopped is true");
                    return;
                }
                observer.connection.peerConnection.setLocalDescription(new MediaSdpObserver(), description);
                CreateCallback c = observer.callback;
                if (c != null) {
                    c.onCreateSucc(0, sdp);
                }
            }
        }
    }

}
