/*
 * Three per-device stores (common, safe-RTC and quality parameters) are filled by the update
 * methods, which merge new values over old ones, and read by the track methods, which build a
 * fresh map for each point and hand it to the listener. Each store is locked on its own while read
 * or merged, and nothing is sent while the listener is null. On a key clash the later source wins:
 * common first, then safe-RTC, then quality, then the point's own values.
 */
package com.a4x.player.internal;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the tracking parameters of each device (common ones, those of the safe-RTC connect and
 * the last audio/video quality) and sends every tracked point, with the parameters that apply to
 * it, to the listener (RtcTracker installs its own).
 */
public final class A4xEventTracker {

    /**
     * Receives the device serial, the event name and a map built for that one point.
     */
    public interface TrackListener {
        void onEventTrack(String sn, String event, Map<String, Object> param);
    }

    /**
     * Volatile so a listener set on one thread is seen by the threads that track points.
     */
    public static volatile TrackListener listener;

    /**
     * Keyed by device serial; inner maps only gain keys or change values, as no method here
     * removes them.
     */
    private static final HashMap<String, HashMap<String, Object>> commonParams = new HashMap<>();
    private static final HashMap<String, HashMap<String, Object>> safeRtcParams = new HashMap<>();
    private static final HashMap<String, HashMap<String, Object>> qualityParams = new HashMap<>();

    private A4xEventTracker() {
    }

    /** Parameters sent with every point of the device; only the values set on the builder. */
    public static final class TrackPointCommonParam {
        /**
         * Package-private so merge can copy it; it holds only the keys whose builder method was
         * called.
         */
        final HashMap<String, Object> values = new HashMap<>();

        public static final class Builder {
            /**
             * build hands back this same instance, so a setter called after build still changes
             * the built param.
             */
            private final TrackPointCommonParam param = new TrackPointCommonParam();

            private Builder put(String key, Object value) {
                param.values.put(key, value);
                return this;
            }

            public Builder devSN(String v) { return put("dev_sn", v); }
            public Builder devModel(String v) { return put("dev_model", v); }
            public Builder devFirmwareVersion(String v) { return put("dev_firmware_version", v); }
            public Builder devType(String v) { return put("dev_type", v); }
            public Builder connectionId(String v) { return put("connection_id", v); }
            public Builder rtcSessionId(String v) { return put("rtc_session_id", v); }
            public Builder isBackground(int v) { return put("is_background", v); }
            public Builder mdns(String v) { return put("mdns", v); }
            public Builder multiTrack(int v) { return put("multi_track", v); }
            public Builder bluetoothEarphones(int v) { return put("bluetooth_earphones", v); }

            public TrackPointCommonParam build() {
                return param;
            }
        }
    }

    /** Parameters of the safe-RTC connect steps (websocket and peer connection). */
    public static final class TrackSafeRtcProcessParam {
        /**
         * Same pattern as the common param: only keys whose builder method was called are sent.
         */
        final HashMap<String, Object> values = new HashMap<>();

        public static final class Builder {
            private final TrackSafeRtcProcessParam param = new TrackSafeRtcProcessParam();

            private Builder put(String key, Object value) {
                param.values.put(key, value);
                return this;
            }

            public Builder isAutoRetry(int v) { return put("is_auto_retry", v); }
            public Builder isRelay(int v) { return put("is_relay", v); }
            public Builder webSocketTicketUrl(String v) { return put("websocket_ticket_url", v); }
            public Builder wsHost(String v) { return put("ws_host", v); }
            public Builder wsAddr(String v) { return put("ws_addr", v); }
            public Builder wsUsage(int v) { return put("ws_usage", v); }
            public Builder wsIsAutoRetry(int v) { return put("ws_is_auto_retry", v); }
            public Builder wsState(int v) { return put("ws_state", v); }
            public Builder wsReason(String v) { return put("ws_reason", v); }

            public TrackSafeRtcProcessParam build() {
                return param;
            }
        }
    }

    /** Audio/video quality of a live track, sent with the live-stream points. */
    public static final class AudioVideoQualityParam {
        public String trackIndex;
        public int videoRecvPacket;
        public int videoRecvFrame;
        public int videoRenderFrame;
        public double videoDuration;
        public String videoCodec;
        public int suggestBitrate;
        public double videoFreezeDuration;
        public int videoFreezeCount;
        public int audioRecvFrame;
        public double audioDuration;
        public double recvAudioLevel;
        public int rtt;
        /**
         * Boxed, like the two String fields, so toMap leaves it out while null; the primitive
         * fields are always sent, 0 included.
         */
        public Integer videoRecvBitrate;

        public static final class Builder {
            /**
             * Returns a param with every field at its default; the public fields are set on the
             * returned object.
             */
            public AudioVideoQualityParam build() {
                return new AudioVideoQualityParam();
            }
        }

        HashMap<String, Object> toMap() {
            HashMap<String, Object> map = new HashMap<>();
            // getFields lists only public fields, so the map keys are Java field names such as
            // videoRecvFrame, unlike the snake_case keys of the builders.
            for (Field f : AudioVideoQualityParam.class.getFields()) {
                try {
                    if (f.get(this) != null) {
                        map.put(f.getName(), f.get(this));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
            return map;
        }
    }

    /**
     * Creates the device's map on its first update and then overwrites only the keys given, so
     * values set earlier and not repeated stay.
     */
    private static void merge(HashMap<String, HashMap<String, Object>> store, String sn, Map<String, Object> values) {
        synchronized (store) {
            HashMap<String, Object> map = store.get(sn);
            if (map == null) {
                map = new HashMap<>();
                store.put(sn, map);
            }
            map.putAll(values);
        }
    }

    /**
     * safeRtc and quality choose which stores join the common parameters; extra is copied last so
     * a point's own values replace stored ones with the same key.
     */
    private static void track(String sn, String event, Map<String, Object> extra, boolean safeRtc, boolean quality) {
        HashMap<String, Object> params = new HashMap<>();
        synchronized (commonParams) {
            if (commonParams.containsKey(sn)) params.putAll(commonParams.get(sn));
        }
        if (safeRtc) {
            synchronized (safeRtcParams) {
                if (safeRtcParams.containsKey(sn)) params.putAll(safeRtcParams.get(sn));
            }
        }
        if (quality) {
            synchronized (qualityParams) {
                if (qualityParams.containsKey(sn)) params.putAll(qualityParams.get(sn));
            }
        }
        if (extra != null) {
            params.putAll(extra);
        }
        // Read once into a local, so a listener cleared after the null check is not then called on
        // null.
        TrackListener l = listener;
        if (l != null) {
            l.onEventTrack(sn, event, params);
        }
    }

    /**
     * Mutable map, so nativeTrackLiveStream can add the caller's values to it.
     */
    private static Map<String, Object> one(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Merged, not replaced: a later update with fewer keys keeps the earlier ones; a null param
     * throws NullPointerException.
     */
    public static void nativeUpdateCommonParam(String sn, TrackPointCommonParam param) {
        merge(commonParams, sn, param.values);
    }

    public static void nativeUpdateSafeRtcProcessParam(String sn, TrackSafeRtcProcessParam param) {
        merge(safeRtcParams, sn, param.values);
    }

    /**
     * Converted with toMap at update time, so changes made to param afterwards are not seen.
     */
    public static void nativeUpdateAudioVideoQualityParam(String sn, AudioVideoQualityParam param) {
        merge(qualityParams, sn, param.toMap());
    }

    /**
     * Sends the common parameters plus params, which may be null.
     */
    public static void nativeTrackEvent(String sn, String event, Map<String, Object> params) {
        track(sn, event, params, false, false);
    }

    /**
     * Sends the common parameters alone, under the given event name.
     */
    public static void nativeTrackSdPlay(String sn, String event) {
        track(sn, event, null, false, false);
    }

    /**
     * Fixed event name with the state as the only extra value.
     */
    public static void nativeTrackDataChannelState(String sn, int state) {
        track(sn, "data_channel_state", one("state", state), false, false);
    }

    /**
     * error_code goes in first, so an error_code key in params overrides it; these points also
     * carry the quality parameters.
     */
    public static void nativeTrackLiveStream(String sn, String event, int errorCode, Map<String, Object> params) {
        Map<String, Object> extra = one("error_code", errorCode);
        if (params != null) {
            extra.putAll(params);
        }
        track(sn, event, extra, false, true);
    }

    /**
     * Connection-state points carry the safe-RTC parameters as well as the common ones.
     */
    public static void nativeTrackRtcConnectionState(String sn, int state) {
        track(sn, "rtc_connection_state", one("state", state), true, false);
    }

    /**
     * Each connect step goes out with the safe-RTC parameters and its error code.
     */
    public static void nativeTrackSafeRtcConnectProcess(String sn, String event, int errorCode) {
        track(sn, event, one("error_code", errorCode), true, false);
    }

    /**
     * Station state carries only the common parameters and the state.
     */
    public static void nativeTrackStationState(String sn, int state) {
        track(sn, "station_state", one("state", state), false, false);
    }
}
