/*
 * Collects the small shared types of the player: JSON payload wrappers, enums carrying integer
 * codes, a signaling message parsed from raw JSON bytes, a five-sample network quality tracker and
 * a bitrate table chosen by stream resolution. Each payload wrapper builds a fresh org.json object
 * from its public fields and returns its text, printing the stack trace of any JSONException
 * instead of throwing. MediaStatsTracker and AutoBitrateConfig keep mutable state across calls.
 * The tracker must be fed samples one at a time and judges only every fifth call. The bitrate
 * config answers lookups only after fill has set both its main and sub tables.
 */
package com.a4x.player.internal;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aggregates common data models, enums, and helper classes used across the player components.
 *
 * <h3>Content</h3>
 * <ul>
 *   <li><b>Data models</b>: {@link IceServer}, {@link DeviceOnlineState},
 *       payload holder classes serialized to JSON.</li>
 *   <li><b>Enums</b>: {@link PeerInReason}, {@link PeerOutReason},
 *       {@link SafeRtcSpecialErrorCode}, {@link PlayerType}.</li>
 *   <li><b>Signaling model</b>: {@link SignalMsg} — signaling message POJO.</li>
 *   <li><b>Media statistics</b>: {@link MediaStatsTracker}.</li>
 *   <li><b>Bitrate configuration</b>: {@link AutoBitrateConfig}.</li>
 *   <li><b>Debug control</b>: {@link #debugWebrtc()}, {@link #debugSignal()},
 *       {@link #localDebugLog()} — all disabled.</li>
 * </ul>
 */
public final class CommonEntry {
    /**
     * The WebRTC debug log enable flag.
     *
     * @return False by default.
     */
    public static Boolean debugWebrtc() {
        return false;
    }

    /**
     * Signaling debug switch; a constant false boxed as Boolean, so any branch guarded by it is
     * never taken.
     */
    public static Boolean debugSignal() {
        return false;
    }

    /**
     * Local debug logging switch, likewise a constant false.
     */
    public static Boolean localDebugLog() {
        return false;
    }

    /**
     * Holder for one ICE server entry; toString renders the four public fields as JSON text rather
     * than a debug form, so logging or concatenating an instance yields JSON.
     */
    public static final class IceServer {
        @Override
        public String toString() {
            JSONObject jsonRet = new JSONObject();
            try {
                jsonRet.put("url", url);
                jsonRet.put("username", username);
                jsonRet.put("credential", credential);
                jsonRet.put("ipAddress", ipAddress);
            } catch (JSONException e) {
                // A put failure is only printed; the method still returns whatever keys were added
                // before it.
                e.printStackTrace();
            }
            return jsonRet.toString();
        }
        public String url;
        public String username;
        public String credential;
        public String ipAddress;
    }

    public enum PlayerType { PLAYER_IDLE, PLAYER_LIVE, PLAYER_PLAYBACK };

    public enum DeviceOnlineState { DEVICE_ONLINE, DEVICE_OFFLINE};

    public static final class PlaybackRange {
        public long startTime;
        public long stopTime;
        public PlaybackRange(long startTime, long stopTime) {
            this.startTime = startTime;
            this.stopTime = stopTime;
        }

        /**
         * For new PlaybackRange(1000, 2000) this gives an object with startTime 1000 and stopTime
         * 2000, both written as JSON numbers.
         */
        public String toJson() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("startTime", startTime);
                jsonObj.put("stopTime", stopTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }

        /**
         * Only startTime is written, e.g. {"startTime":1000}; stopTime is left out of this form.
         */
        public String toSeekPlayJson() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("startTime", startTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }
    }

    public static final class IntValuePayload {
        public int value;
        public IntValuePayload(int value) {this.value = value;}

        /**
         * Wraps the int under the key value, e.g. 5 gives {"value":5}.
         */
        public String toJson() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("value", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }
    }

    public static final class Orientation {
        public float pitch;
        public float yaw;

        public Orientation(float pitch, float yaw) {
            this.pitch = pitch;
            this.yaw = yaw;
        }

        /**
         * The floats are widened to double when stored, so 0.1f is written as 0.10000000149011612
         * rather than 0.1.
         */
        public String toJson() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("pitch", pitch);
                jsonObj.put("yaw", yaw);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }
    }

    public static final class CoordinatePayload {
        public String coordinate;

        /**
         * The argument is kept as a plain string, and toJson nests it as an escaped string value,
         * not as an object: coordinate {"x":1} becomes {"coordinate":"{\"x\":1}"}.
         */
        public CoordinatePayload(String json) { this.coordinate = json; }

        public String toJson() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("coordinate", coordinate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }
    }

    public static final class OfferPayload {
        public String offer;

        /**
         * Same nesting as CoordinatePayload: the offer text is embedded as an escaped string under
         * the key offer.
         */
        public OfferPayload(String json) { this.offer = json; }

        public String toJson() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("offer", offer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }
    }

    public static final class ReturnValuePayload {
        public String returnValue;

        /**
         * Same nesting again, under the key returnValue.
         */
        public ReturnValuePayload(String json) { this.returnValue = json; }

        public String toJson() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnValue", returnValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }
    }

    public static final class EmptyEntry {}

    /**
     * Buffers samples in four parallel five-slot arrays that share one index. The fifth call to
     * updateMediaStats evaluates the window, sets networkPoorItem and starts a new window, so
     * windows never overlap.
     */
    public static final class MediaStatsTracker {

        private double []packLostRateArray = new double[5];
        private int []rttRecvArray = new int[5];

        /**
         * Holds the jitter argument of updateMediaStats, whatever its name suggests.
         */
        private int []rttSuggestArray = new int[5];
        private int []recvFrameRateArray = new int[5];

        /**
         * Next free slot, 0 to 4; reaching 5 triggers evaluation and a return to 0.
         */
        private int statsInSampleNumber = 0;
        /**
         * Each test adds its own power of ten, so each decimal digit is 0 or 1: ones for average
         * loss, tens for average rtt, hundreds for average jitter, thousands for loss rises,
         * ten-thousands for rtt rises, hundred-thousands for jitter drops and millions for a low
         * frame rate. The value is kept until the next window is evaluated.
         */
        private int networkPoorItem = 0;

        /**
         * Integer mean truncated toward zero, e.g. {10,20,25,30,41} sums to 126 and gives 25; an
         * empty array gives 0 instead of dividing by zero.
         */
        static private int getAverage(int[] data) {
            if (data.length == 0) {
                return 0;
            }
            int sum = 0;
            for (int i : data) {
                sum = sum + i;
            }
            return sum/data.length;
        }
        public int getNetworkPoorItem() {
            return networkPoorItem;
        }

        /**
         * Drops the partial window so the next sample goes to slot 0. The old array values are
         * simply overwritten later, and networkPoorItem is left as it is.
         */
        public void reset() {
            statsInSampleNumber = 0;
        }
        // 返回值：true - 网络状态差，请检查本地网络，false - 网络正常
        public boolean updateMediaStats(double packLostRate, int rtt, int jitter,
                    int recvFrameRate) {
            // Stores the sample at the current slot; calls one to four of a window always return
            // false.
            packLostRateArray[statsInSampleNumber] = packLostRate;
            rttRecvArray[statsInSampleNumber] = rtt;
            rttSuggestArray[statsInSampleNumber] = jitter;
            recvFrameRateArray[statsInSampleNumber] = recvFrameRate;
            statsInSampleNumber++;
            boolean networkPoorAlarm = false;
            if (statsInSampleNumber >= 5) {
                // 计算数据差值
                double[] packLostRateArrayDiff4 = new double[4];
                int[] rttArrajitterDiff4 = new int[4];
                int[] jitterAddedArray4 = new int[4];

                // Builds four deltas between consecutive samples. Loss and rtt keep signed rises,
                // while the jitter delta keeps only the size of a fall: jitter 120 then 0 records
                // 120, but 0 then 120 records 0.
                for (int i = 1; i < 5; i++) {
                    packLostRateArrayDiff4[i - 1] = packLostRateArray[i] - packLostRateArray[i - 1];
                    rttArrajitterDiff4[i - 1] = rttRecvArray[i] - rttRecvArray[i - 1];
                    int jit = rttSuggestArray[i] - rttSuggestArray[i - 1];
                    if(jit < 0) {
                        jitterAddedArray4[i - 1] = Math.abs(jit);
                    } else {
                        jitterAddedArray4[i - 1] = 0;
                    }
                }

                // This is the plain mean of the five loss rates, not of their differences; e.g.
                // 0.05, 0.1, 0.2, 0.1 and 0.1 average 0.11, which passes the 0.1 test below.
                double rtpSendDiff = 0.0;
                if (packLostRateArray.length != 0) {
                    for (double sendRate: packLostRateArray) {
                        rtpSendDiff = rtpSendDiff + sendRate;
                    }
                    rtpSendDiff = rtpSendDiff / packLostRateArray.length;
                }
                int rttAver = getAverage(rttRecvArray);
                int jitAver = getAverage(rttSuggestArray);
                int framAver = getAverage(recvFrameRateArray);
                StringBuilder packLostRateStr = new StringBuilder();
                StringBuilder rttStr = new StringBuilder();
                StringBuilder suggestStr = new StringBuilder();
                for (int i = 0; i < 5; i++) {
                    packLostRateStr.append(packLostRateArray[i]).append(" ");
                    rttStr.append(rttRecvArray[i]).append(" ");
                    suggestStr.append(rttSuggestArray[i]).append(" ");
                }
                LiveSdkLogger.d("RtcMediaStats", "packLostRateStr:" + packLostRateStr + "\nrttStr:"
                        + rttStr + "\nsuggestStr:" + suggestStr + "\navgRecvFrameRate:" + framAver);
                int packetLostCnt = 0;
                int rttHihhCnt = 0;
                int jitterHihhCnt = 0;
                // Counts how many of the four steps exceed each threshold: loss up by more than
                // 0.02, rtt up by more than 100 and jitter down by more than 100. Two or more such
                // steps set the matching flag.
                for (int i = 0; i < 4; i++) {
                    if (packLostRateArrayDiff4[i] > 0.02) {
                        packetLostCnt++;
                    }

                    if (rttArrajitterDiff4[i] > 100) {
                        rttHihhCnt++;
                    }
                    if (jitterAddedArray4[i] > 100) {
                        jitterHihhCnt++;
                    }
                }

                // Rebuilt from zero for each window. Example: loss rising by 0.03 on two steps
                // plus an average frame rate of 1 give 1000 + 1000000 = 1001000, so the alarm is
                // raised.
                networkPoorItem = 0;
                if (packetLostCnt >= 2) {
                    networkPoorItem = networkPoorItem + 1000;
                }

                if (rttHihhCnt >= 2) {
                    networkPoorItem = networkPoorItem + 10000;
                }

                if (jitterHihhCnt >= 2) {
                    networkPoorItem = networkPoorItem + 100000;
                }

                // 平均丢包率超过10%
                if (rtpSendDiff > 0.1) {
                    networkPoorItem ++;
                }

                if (rttAver > 3000) {
                    networkPoorItem = networkPoorItem + 10;
                }

                // Adds 100 only for an average strictly between 0 and 50; an average of 0, or of
                // 50 and above, does not count.
                if(0 < jitAver && jitAver < 50) {
                    networkPoorItem = networkPoorItem + 100;
                }

                // framAver is truncated, so a true average of 1.8 frames counts as 1 and sets the
                // flag.
                if(framAver < 2) {
                    networkPoorItem = networkPoorItem + 1000000;
                }

                if(networkPoorItem > 0){
                    networkPoorAlarm = true;
                }
                // Starts a new window; the next sample overwrites slot 0.
                statsInSampleNumber = 0;
            }
            return networkPoorAlarm;
        }
    }

    /**
     * Holds two bitrate tables, main and sub, filled from an autoBitrate JSON message. Both must
     * be present before bitrateBound or findDevEncodeBitrate return anything.
     */
    public static final class AutoBitrateConfig {
        public AutoBitrateConfig() {
        }

        /**
         * One range row: min and max bound an input rate, and bitrate is the value chosen for it;
         * in findDevEncodeBitrate a max of -1 marks an open upper end.
         */
        public static final class BitrateLimit {
            public int min;
            public int max;
            public int bitrate;
            public BitrateLimit() {
            }
        }
        private BitrateLimit []mainLimits;
        private BitrateLimit []subLimits;

        // min limit, max limit
        public BitrateLimit bitrateBound(String role) {
            // Returns null until fill has set both tables.
            if(mainLimits == null || subLimits == null) {
                return null;
            }
            BitrateLimit limit = new BitrateLimit();
            CodecUtils.Resolution res = CodecUtils.getResolutionInteger(role);
            // A role goes to the sub table only when width < 1920 and height < 1080 both hold:
            // 1280x720 uses sub, while 1920x1080 and 2560x720 use main.
            if (res.width < 1920 && res.height < 1080) {
                // The bounds are the bitrate fields of the first and last rows, so the table is
                // read in order; the min and max fields of the rows are not used here.
                limit.min = subLimits[0].bitrate;
                limit.max = subLimits[subLimits.length - 1].bitrate;
            } else {
                limit.min = mainLimits[0].bitrate;
                limit.max = mainLimits[mainLimits.length - 1].bitrate;
            }
            return limit;
        }

        public void fill(String json) {
            try {
                // Malformed JSON, or a missing action or autoBitrateEnable key, throws before any
                // table is touched; the exception is only printed.
                JSONObject jsonRet = new JSONObject(json);
                String action = jsonRet.getString("action");  // and get the value of the corresponding name
                // Another action or a disabled flag returns early and leaves both tables as they
                // were; disabling does not clear earlier tables.
                if (!action.equals("autoBitrate")) {
                    return;
                }
                boolean autoBitrateEnable = jsonRet.getBoolean("autoBitrateEnable");
                if(!autoBitrateEnable) {
                    return;
                }
                if (jsonRet.has("mainAutoBitrateLimit")) {
                    JSONArray jsonArrMainAutoBitrate = jsonRet.getJSONArray("mainAutoBitrateLimit");
                    // A present key replaces the whole table, while an absent key keeps the
                    // previous one.
                    mainLimits = new BitrateLimit[jsonArrMainAutoBitrate.length()];
                    for (int a = 0; a < jsonArrMainAutoBitrate.length(); a++) {
                        mainLimits[a] = new BitrateLimit();
                        mainLimits[a].min = jsonArrMainAutoBitrate.getJSONObject(a).getInt("min");
                        mainLimits[a].max = jsonArrMainAutoBitrate.getJSONObject(a).getInt("max");
                        mainLimits[a].bitrate = jsonArrMainAutoBitrate.getJSONObject(a).getInt("bitrate");
                    }
                }
                // Do the same for the sub-stream
                if (jsonRet.has("subAutoBitrateLimit")) {
                    JSONArray jsonArrSubAutoBitrate = jsonRet.getJSONArray("subAutoBitrateLimit");
                    subLimits = new BitrateLimit[jsonArrSubAutoBitrate.length()];
                    for (int b = 0; b < jsonArrSubAutoBitrate.length(); b++) {
                        subLimits[b] = new BitrateLimit();
                        subLimits[b].min = jsonArrSubAutoBitrate.getJSONObject(b).getInt("min");
                        subLimits[b].max = jsonArrSubAutoBitrate.getJSONObject(b).getInt("max");
                        subLimits[b].bitrate = jsonArrSubAutoBitrate.getJSONObject(b).getInt("bitrate");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the bitrate of the first row whose range (min, max] holds bps, or 0 if no row
         * matches or the tables are unset. With rows {min 0, max 500, bitrate 400} and {min 500,
         * max -1, bitrate 800}, bps 500 gives 400, 501 gives 800, and 0 gives 0 because min is
         * exclusive.
         */
        public int findDevEncodeBitrate(String role, int bps) {
            if (mainLimits == null || subLimits == null) {
                return 0;
            }
            CodecUtils.Resolution res = CodecUtils.getResolutionInteger(role);
            // Uses the same resolution split as bitrateBound.
            if (res.width < 1920 && res.height < 1080) {
                for (int i = 0; i < subLimits.length; i++) {
                    BitrateLimit limit = subLimits[i];
                    if ((bps > limit.min && bps <= limit.max)
                            || bps > limit.min && limit.max == -1) { // max of -1 means no upper bound
                        return limit.bitrate;
                    }
                }
            } else {
                for (int i = 0; i < mainLimits.length; i++) {
                    BitrateLimit limit = mainLimits[i];
                    if ((bps > limit.min && bps <= limit.max)
                            || bps > limit.min && limit.max == -1) { // max of -1 means no upper bound
                        return limit.bitrate;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Each constant carries its wire code in value, which differs from its ordinal;
     * REASON_REMOTE_PEER_POWER_ON has ordinal 1 but value 11, so map codes by value.
     */
    public enum PeerInReason {
        REASON_NORMAL(0),
        REASON_REMOTE_PEER_POWER_ON(11),
        REASON_REMOTE_PEER_WS_CONNECTED(12),
        REASON_REMOTE_PEER_JOIN_LIVE(13);
        PeerInReason(int value) {
            this.value = value;
        }
        public int value;
    }

    /**
     * Here the values 0 to 2 happen to match the ordinals, but value is still the code to use.
     */
    public enum PeerOutReason {
        REASON_NORMAL(0),
        REASON_REMOTE_PEER_POWER_OFF(1),
        REASON_REMOTE_PEER_WS_DISCONNECT(2);

        PeerOutReason(int value) {
            this.value = value;
        }
        public int value;
    }

    /**
     * The codes are negative and not sequential, so look them up by value.
     */
    public enum SafeRtcSpecialErrorCode {
        ERROR_SAFERTC_FAILED_WSCLOSED(-101),
        ERROR_WS_ADDR_CHANGED(-9999),
        ERROR_GET_WEBRTC_TICKET_PARAM_INVALID(-1001),
        ERROR_RECV_PEER_OUT_OF_DEV_POWER_OFF(-1002);
        SafeRtcSpecialErrorCode(int value) {
            this.value = value;
        }
        public int value;
    }

    /**
     * Every string field starts as "" rather than null. Fields are not reset between calls, so an
     * instance keeps values from earlier parses.
     */
    public static class SignalMsg implements Serializable {
        public String payload = ""; // data payload
        public String sessionId = ""; // the sessionID for the connection, data to sent to.
        public String senderClientId = ""; // message sender.
        public String recipientClientId = ""; // message reciever.
        public String realMsgType = ""; // message type, e.g. AP_MESSAGE.
        public String method = ""; // method type, e.g. TRANSMIT.
        public int code = 0; // err code
        public String realClientId = "";
        public String version = "";
        public int reason = 0; // peer in / out reason

        public int parse(byte[] msg, int size) {
            String strMethod = "";
            String clientId = "";
            try {
                // The bytes are decoded with the platform default charset.
                JSONObject jsonRet = new JSONObject(new String(msg));
                // optString and optInt give "" and 0 for absent keys, so a missing key clears the
                // earlier value. The exception is version, which is replaced only when present.
                strMethod = jsonRet.optString("messageType");
                payload = jsonRet.optString("messagePayload");
                sessionId = jsonRet.optString("sessionId");
                senderClientId = jsonRet.optString("senderClientId");
                clientId = jsonRet.optString("clientId");
                recipientClientId = jsonRet.optString("recipientClientId");
                method = jsonRet.optString("method");
                code = jsonRet.optInt("code");
                reason = jsonRet.optInt("reason");
                if(jsonRet.has("version"))
                    version = jsonRet.optString("version");
            } catch (JSONException e) {
                LiveSdkLogger.e("SignalMsg", "onMsgRecv parse exception,e=" + e.toString());
                // A parse failure assigns no field. This fallback type is used only if method
                // still holds TRANSMIT from an earlier parse; otherwise realMsgType takes method's
                // current value.
                strMethod = "AP_MESSAGE";
            }
            // For TRANSMIT the message type comes from "messageType", otherwise from "method".
            if (method.equals("TRANSMIT")) {
                realMsgType = strMethod;
            } else {
                realMsgType = method;
            }
            // A non-empty clientId wins; otherwise the sender id is used, e.g. clientId "" and
            // senderClientId "A" give realClientId "A".
            if (clientId.length() > 0) {
                realClientId = clientId;
            } else {
                realClientId = senderClientId;
            }
            // Returns 0 in every case, parse failure included.
            return 0;
        }
    }

    /**
     * A Runnable that takes up to three strings through separate setters; how it uses them is up
     * to each implementation.
     */
    public interface UserDataTask extends Runnable {
        void setUserData(String data);
        void setUserData2(String data);
        void setUserData3(String data);
        @Override
        void run();
    }
}
