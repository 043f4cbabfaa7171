/*
 * Routes player events about RTC connections, data channels, live streams and stations into
 * A4xEventTracker, and passes events delivered to its TrackListener on to the shared EventTracker
 * after masking addresses in string values. Each static native-track wrapper first refreshes the
 * common parameters for the serial (local or cloud mode and background state), then forwards the
 * call. The singleton also keeps one connection id per serial, builds trace ids, and turns string
 * stats reports into audio/video quality parameters. The listener is installed only on the first
 * call to instance().
 */
package com.a4x.player.internal;

import com.a4x.player.A4xPlayerManager;
import com.a4x.player.safertc.SafeRtcManager;
import com.belvovia.common.EventTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final public class RtcTracker {
    /**
     * Maps serial to its connection id; every read and write goes through lock, since callers may
     * arrive from different threads.
     */
    private HashMap connectionIds = new HashMap();
    private final Object lock = new Object();
    /**
     * Works on a copy of param, so the caller's map is never modified; a null param yields an
     * empty map that is still logged and tracked.
     */
    public A4xEventTracker.TrackListener trackListener = new A4xEventTracker.TrackListener() {
        @Override
        public void onEventTrack(String sn, String event, Map<String, Object> param) {
            RtcTracker.this.getClass();
            HashMap<java.lang.String, java.lang.Object> newParam = new HashMap<String, Object>();
            if (param != null) {
                newParam.putAll(param);
                // Mask IP addresses and signal/TURN server names before tracking
                for (Map.Entry<String, Object> entry : newParam.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        String value = (String) entry.getValue();
                        if (value == null) {
                            continue;
                        }
                        String value2 = value.replaceAll("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3}\\.\\d{1,3})", "*.*.$3");
                        if (value2.contains("p-signal-")) {
                            // The greedy pattern replaces everything from the start of the string
                            // through the last "p-signal-", so only the text after it survives.
                            value2 = value2.replaceAll("^.*p-signal-", "******");
                        }
                        if (value2.contains("turn:coturn-")) {
                            value2 = value2.replaceAll("^.*turn:coturn-", "******");
                        }
                        // setValue replaces values in place, which a HashMap allows during
                        // iteration because no key is added or removed.
                        entry.setValue(value2);
                    }
                }
            }
            LiveSdkLogger.d("EventTrackProxy", "onEventTrack sn:" + sn + ", event:" + event + ", param:" + newParam.toString());
            EventTracker.Companion.getShared().track(event, newParam);
        }
    };
    private static volatile RtcTracker sInstance = null;

    /**
     * Common parameters are pushed per serial before each tracked point, so the point carries the
     * mode as it is at send time: "local" when SafeRtcManager reports local IoT mode for the
     * serial, otherwise "cloud".
     */
    private static void updateCommonParam(String sn) {
        String mdns = "cloud";
        if (SafeRtcManager.instance().isLocalIotMode(sn)) {
            mdns = "local";
        }
        A4xEventTracker.nativeUpdateCommonParam(sn, new A4xEventTracker.TrackPointCommonParam.Builder()
            .isBackground(SafeRtcManager.instance().isBackground())
            .mdns(mdns)
            .build());
    }

    /**
     * Creates the singleton on the first call and, in the same step, registers its trackListener
     * as A4xEventTracker.listener.
     */
    public static RtcTracker instance() {
        if (sInstance == null) {
            synchronized (RtcTracker.class) {
                if (sInstance == null){
                    sInstance = new RtcTracker();
                    A4xEventTracker.listener = sInstance.trackListener;
                }
            }
        }
        return sInstance;
    }

    /**
     * Refreshes common parameters before forwarding, like every other native-track wrapper except
     * nativeUpdateEventState.
     */
    public static void nativeTrackDataChannelState(String sn, int state) {
        updateCommonParam(sn);
        A4xEventTracker.nativeTrackDataChannelState(sn, state);
    }

    public static void nativeTrackLiveStream(String sn, String stream, int state, Map<String, Object> map) {
        LiveSdkLogger.i("EventTrackProxy", "nativeTrackLiveStream event:" + stream + ", errorCode:" + state);
        updateCommonParam(sn);
        A4xEventTracker.nativeTrackLiveStream(sn, stream, state, map);
    }

    public static void nativeTrackRtcConnectionState(String sn, int state) {
        updateCommonParam(sn);
        A4xEventTracker.nativeTrackRtcConnectionState(sn,state);
    }

    public static void nativeTrackSafeRtcConnectProcess(String sn, String eventName, int errorCode) {
        updateCommonParam(sn);
        LiveSdkLogger.i("EventTrackProxy", "nativeTrackSafeRtcConnectProcess event:" + eventName + ", errorCode:" + errorCode);
        A4xEventTracker.nativeTrackSafeRtcConnectProcess(sn, eventName, errorCode);
    }

    public static void nativeTrackStationState(String sn, int state) {
        // Common parameters are updated even when the player is not a station player and the state
        // is then dropped.
        updateCommonParam(sn);
        if (!A4xPlayerManager.instance().isStationPlayer(sn)) {
            return;
        }
        A4xEventTracker.nativeTrackStationState(sn, state);
    }

    /**
     * Unlike the track wrappers, this one does not refresh common parameters; non-station players
     * are ignored after logging.
     */
    public static void nativeUpdateEventState(String sn, String eventName, int state) {
        LiveSdkLogger.i("EventTrackProxy", "update station state eventName:" + eventName + ", state:" + state);
        if (!A4xPlayerManager.instance().isStationPlayer(sn)) {
            return;
        }
        A4xStationState.nativeUpdateEventState(sn, eventName, state);
    }

    /**
     * Returns the same id for a serial until removeConnectionId is called, and creates one lazily
     * from the current time in milliseconds, e.g. "connection-1700000000000"; two serials created
     * in the same millisecond get equal ids.
     */
    public String getConnectionId(String sn) {
        String str;
        synchronized (this.lock) {
            if (this.connectionIds.containsKey(sn)) {
                str = (String) this.connectionIds.get(sn);
            } else {
                str = "connection-" + System.currentTimeMillis();
                this.connectionIds.put(sn, str);
            }
        }
        return str;
    }

    public String newTraceParentId() {
        // Yields "00-" plus 32 lowercase hex digits from one UUID, "-", the first 16 hex digits of
        // a second UUID, and "-01", for 55 characters in all.
        return "00-" + UUID.randomUUID().toString().replace("-", "").toLowerCase() + "-" + UUID.randomUUID().toString().replace("-", "").toLowerCase().substring(0, 16) + "-01";
    }

    /**
     * After removal the next getConnectionId call for the serial creates a new time-based id.
     */
    public void removeConnectionId(String sn) {
        synchronized (this.lock) {
            if (this.connectionIds.containsKey(sn)) {
                this.connectionIds.remove(sn);
            }
        }
    }

    /**
     * report must not be null, since containsKey on a null map throws outside the try; keys that
     * are absent leave the builder's defaults in place.
     */
    public void updateAVQualityParam(String sn, String traceId, Map<String, String> report) {
        A4xEventTracker.AudioVideoQualityParam avQualityParam = new A4xEventTracker.AudioVideoQualityParam.Builder().build();
        avQualityParam.trackIndex = traceId;
        // Parsing stops at the first value that is not a number: fields already set keep their
        // values, later keys are skipped, and the partly filled parameter is still sent.
        try {
            if (report.containsKey("videoPackets")) {
                avQualityParam.videoRecvPacket = Integer.parseInt(report.get("videoPackets"));
            }
            if (report.containsKey("videoFramesReceived")) {
                avQualityParam.videoRecvFrame = Integer.parseInt(report.get("videoFramesReceived"));
            }
            if (report.containsKey("videoFramesDecoded")) {
                avQualityParam.videoRenderFrame = Integer.parseInt(report.get("videoFramesDecoded"));
            }
            if (report.containsKey("videoDuration")) {
                avQualityParam.videoDuration = Double.parseDouble(report.get("videoDuration"));
            }
            if (report.containsKey("videoCodec")) {
                avQualityParam.videoCodec = report.get("videoCodec");
            }
            if (report.containsKey("suggestBitrate")) {
                avQualityParam.suggestBitrate = Integer.parseInt(report.get("suggestBitrate"));
            }
            if (report.containsKey("videoFreezeDuration")) {
                avQualityParam.videoFreezeDuration = Double.parseDouble(report.get("videoFreezeDuration"));
            }
            if (report.containsKey("videoFreezeCount")) {
                avQualityParam.videoFreezeCount = Integer.parseInt(report.get("videoFreezeCount"));
            }
            if (report.containsKey("audioSamplesReceived")) {
                avQualityParam.audioRecvFrame = Integer.parseInt(report.get("audioSamplesReceived"));
            }
            if (report.containsKey("audioDuration")) {
                avQualityParam.audioDuration = Double.parseDouble(report.get("audioDuration"));
            }
            if (report.containsKey("audioLevel")) {
                avQualityParam.recvAudioLevel = Double.parseDouble(report.get("audioLevel"));
            }
            if (report.containsKey("rtt")) {
                // rtt is reported in seconds, tracked in milliseconds
                avQualityParam.rtt = (int) (Double.parseDouble(report.get("rtt")) * 1000.0);
            }
            if (report.containsKey("videoRecvBitrate")) {
                avQualityParam.videoRecvBitrate = Integer.valueOf(Integer.parseInt(report.get("videoRecvBitrate")));
            }
        } catch (NumberFormatException e) {
            LiveSdkLogger.e("EventTrackProxy", "Invalid parameter value: e:" + e);
        }
        A4xEventTracker.nativeUpdateAudioVideoQualityParam(sn, avQualityParam);
    }
}
