/*
 * Contract for one device's session: live view and playback, audio and speaker, rendering,
 * recording, screenshots, presets and PTZ control, with results reported through callback
 * interfaces. A4xPlayerManager builds one instance per serial number, calls setDevPlayType once at
 * creation, calls stopLive to stop sessions, and calls release when it discards the player.
 */
package com.a4x.player;

public interface Player {
    void audioEnable(boolean enable);

    void autoResolutionSwitchEnable(boolean enable);

    void changeVoice(A4xCommonEntity.VoiceEffects voiceEffects);

    void enableTracking(boolean enable, ResultCallback resultCallback);

    A4xCommonEntity.A4xDevPlayerType getDevPlayType();

    int getPlayerState(String sn);

    SignalConnection getSignalConnection();

    boolean hasClosed();

    void initAPMode(String apAddress, String userId);

    void setAPToken(String token);

    void setDecodeVideoListener(LocalVideoSink localVideoSink);

    void setDevDataPushListener(DevicePushListener devicePushListener);

    /**
     * The manager calls this right after construction with the type from getDevType, which may be
     * DEV_PLAYER_TYPE_UNKNOWN.
     */
    void setDevPlayType(A4xCommonEntity.A4xDevPlayerType a4xDevPlayerType);

    void setDeviceModel(DeviceModel deviceModel);

    void setEncodeVideoListener(AudioEncoderListener audioEncoderListener);

    void setKeepalive();

    void setLocalAudioListener(AudioListener audioListener);

    void setLogLevel(int level, String path);

    void setLogReportListener(ReportListener reportListener);

    void setPlayerStateListener(PlayerStateListener playerStateListener);

    void setRender(String stream, String track, A4xSurfaceRender a4xSurfaceRender);

    void setRenderView(A4xVideoViewRender a4xVideoViewRender);

    void setResolution(String sn, String newResolution, A4xCommonEntity.MediaStreamParam mediaStreamParam, ResultCallback resultCallback);

    void setVolume(double volume);

    void setWhiteLight(Boolean on, ResultCallback resultCallback);

    void speakEnable(boolean enable);

    int startLive(String newResolution, A4xCommonEntity.CustomParam customParam, A4xCommonEntity.MediaStreamParam mediaStreamParam);

    void startPlayback(long time);

    /**
     * The manager calls this with reason 20 and a null mediaStreamParam, so implementations must
     * accept null.
     */
    void stopLive(int reason, A4xCommonEntity.MediaStreamParam mediaStreamParam);

    void stopPlayback(int reason);

    void triggerAlarm(String sn, ResultCallback resultCallback);

    void dayHasRecord(long timestamp, long deviceId, DataCallback callback);

    void getRecordFileList(long id, long time, RecordFileListCallback callback);

    int startRecord(String path, String filename, String ext, double size, boolean writeHeaders, ResultCallback callback);

    void stopRecord(ResultCallback callback);

    int screenshot(double quality, BitmapCallback callback, String type, String path);

    void switchHandsetAndSpeaker(Boolean enable);

    /**
     * The manager calls this after removing the player in destroyPlayer, and in a4xSDKUnInit for
     * non-station players only; station players there are closed through SafeRtcManager by serial
     * number instead.
     */
    void release();

    void setPreset(String deviceId, ResultCallback callback);

    void getPreset(String deviceId, ResultCallback callback);

    void addPreset(String deviceId, String methodName, ResultCallback callback);

    void deletePreset(String deviceId, int id, ResultCallback callback);

    void PTZControl(float panSpeed, float tiltSpeed, ResultCallback callback);

    void userCtrlZoom(double zoomFactor, double zoomSpeed, ResultCallback callback);

    PeerConnectionWrapper createRtcConnection(A4xCommonEntity.CustomParam customParam, PeerConnectionWrapper.PeerStateObserver callback);

    void destroyRtcConnection();
}
