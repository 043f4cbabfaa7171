// Stand-in for a camera on the WebRTC path: it answers the signalling (SDP offer -> answer, ICE) and the data-channel commands of live view and SD playback from its own state.
package camerastub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.webrtc.DataChannel;
import org.webrtc.RemotePeer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One camera by serial number. While online it is reachable through the signalling server (SignalServer) and, once
 * the app's peer connection is up, on its data channel (its SDP answer names it, see org.webrtc.RemotePeer). It keeps
 * what the commands set: resolution, pan/tilt position, white light, siren, tracking, zoom, whether it streams live
 * or plays back its SD card; and its SD card's recordings (addSdVideo), from which it answers the days with video
 * and the video list (a card without recordings fails the list and reports that it holds none). Every command that it hears is kept in order (commands()).
 */
public final class Camera implements SignalServer.Peer, RemotePeer.Listener {
    private static final Map<String, Camera> cameras = new ConcurrentHashMap<>();
    // The list's result for a card that holds no recording, and the state that the camera then reports
    // (replayDevReport: SDCARD_NO_RECORDFILE)
    private static final int NO_RECORDING = -20000;
    private static final int NO_RECORD_FILE = 5;

    public final String serialNumber;
    private volatile boolean online;
    private volatile String resolution = "";
    private volatile boolean live;
    private volatile long playbackTime = -1;
    private volatile boolean whiteLight;
    private volatile int sirenCount;
    private volatile boolean tracking;
    private volatile float pan;
    private volatile float tilt;
    private volatile double zoom = 1;
    private final List<long[]> sdVideos = new CopyOnWriteArrayList<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();
    // The app's data channel of the last connection
    private volatile DataChannel channel;

    private Camera(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** The camera with this serial number, made (offline) the first time it is asked for. */
    public static Camera of(String serialNumber) {
        return cameras.computeIfAbsent(serialNumber, Camera::new);
    }

    /** Forgets every camera (a fresh cloud). */
    public static void forgetAll() {
        for (Camera camera : cameras.values()) {
            camera.setOnline(false);
            camera.stopLocalServer();
        }
        cameras.clear();
    }

    /** Online, the camera takes signalling messages and data-channel commands. */
    public void setOnline(boolean online) {
        this.online = online;
        if (online) {
            SignalServer.register(serialNumber, this);
            RemotePeer.register(serialNumber, this);
        } else {
            SignalServer.unregister(serialNumber);
            RemotePeer.unregister(serialNumber);
        }
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * What the camera tells the cloud that it supports (the device record's fields): two live resolutions and auto,
     * the pan-tilt head, siren, floodlight, low-light enhancement and a working SD card.
     */
    public JsonObject capabilities() {
        JsonObject support = new JsonObject();
        JsonArray resolutions = new JsonArray();
        resolutions.add("1920x1080");
        resolutions.add("1280x720");
        resolutions.add("auto");
        support.add("deviceSupportResolution", resolutions);
        support.addProperty("supportMagicPix", true);
        support.addProperty("supportManualFloodlightSwitch", true);
        JsonObject range = new JsonObject();
        range.addProperty("min", 1);
        range.addProperty("max", 100);
        support.add("floodlightLuminanceRange", range);
        JsonObject device = new JsonObject();
        device.add("deviceSupport", support);
        device.addProperty("supportRocker", true);
        device.addProperty("supportAlarm", true);
        device.addProperty("supportLight", true);
        device.addProperty("supportSdCard", true);
        device.addProperty("supportSDCardSlot", true);
        JsonObject sdCard = new JsonObject();
        sdCard.addProperty("formatStatus", 0);
        sdCard.addProperty("total", 32768);
        sdCard.addProperty("used", 1024);
        device.add("sdCard", sdCard);
        return device;
    }

    /** A recording on the SD card, from start to end (seconds since the epoch). */
    public void addSdVideo(long startTime, long endTime) {
        sdVideos.add(new long[]{startTime, endTime});
    }

    public String resolution() {
        return resolution;
    }

    public boolean isLive() {
        return live;
    }

    /** The SD time that plays back, or -1. */
    public long playbackTime() {
        return playbackTime;
    }

    public boolean whiteLight() {
        return whiteLight;
    }

    public int sirenCount() {
        return sirenCount;
    }

    public boolean tracking() {
        return tracking;
    }

    public float pan() {
        return pan;
    }

    public float tilt() {
        return tilt;
    }

    public double zoom() {
        return zoom;
    }

    /** The actions of the commands that it heard, in order. */
    public List<String> commands() {
        return new ArrayList<>(commands);
    }

    // ---- signalling

    @Override
    public void onSignal(JsonObject message) {
        answerOffer(message, SignalServer::transmit);
    }

    // An SDP offer gets the camera's answer and its candidate; the viewer's ICE candidates need nothing
    private void answerOffer(JsonObject message, java.util.function.Consumer<JsonObject> out) {
        String type = text(message, "messageType");
        String viewer = text(message, "senderClientId");
        if (!type.equals("SDP_OFFER")) {
            return;
        }
        JsonObject offer = JsonParser.parseString(decode(text(message, "messagePayload"))).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "answer");
        answer.addProperty("sdp", answerTo(text(offer, "sdp")));
        out.accept(reply(message, viewer, "SDP_ANSWER", answer));
        JsonObject candidate = new JsonObject();
        candidate.addProperty("sdpMid", "0");
        candidate.addProperty("sdpMLineIndex", 0);
        candidate.addProperty("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host generation 0");
        out.accept(reply(message, viewer, "ICE_CANDIDATE", candidate));
    }

    private JsonObject reply(JsonObject to, String viewer, String type, JsonObject payload) {
        JsonObject message = new JsonObject();
        message.addProperty("method", "TRANSMIT");
        message.addProperty("messageType", type);
        message.addProperty("messagePayload",
                Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)));
        message.addProperty("senderClientId", serialNumber);
        message.addProperty("recipientClientId", viewer);
        message.addProperty("sessionId", text(to, "sessionId"));
        return message;
    }

    // ---- the camera's own websocket (its hotspot, or the LAN)

    // The camera's key and self-signed certificate (CN and SAN ap.device.example, and 127.0.0.1), PKCS12, password "camerastub"
    private static final String KEYSTORE = "MIIEIAIBAzCCA8oGCSqGSIb3DQEHAaCCA7sEggO3MIIDszCCASoGCSqGSIb3DQEHAaCCARsEggEXMIIBEzCCAQ8GCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQ69XmR89uH4I5O2k3nyXVwOfKsEwICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEBfPPMQpgwlutxwLzNIvargEUMbSWvITO9QvLwWDMHKbLkXr0fGhNd0BPjtSGGsgt6mNvcB8wJpupfEBShjmmkl9tVkSu5TfhvSzSbH5KlF1v7UMj66P/Npub5fqc4QMXOgVMUAwGwYJKoZIhvcNAQkUMQ4eDABjAGEAbQBlAHIAYTAhBgkqhkiG9w0BCRUxFAQSVGltZSAxNzk3NDM0MTY1MDg5MIICgQYJKoZIhvcNAQcGoIICcjCCAm4CAQAwggJnBgkqhkiG9w0BBwEwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFAEYwC4mRNE7V4lcE22I4mJYvKVUAgInEAIBIDAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQgJoogv8DfNRjq9awjtZG8ICCAfBeu8nw/4lgapI9KWK4ssH165t6YjaeRZlzXHQ/wkMk4POHQzj0CJYuQVtyaS5bCti0vqcIDclFqy+S4dXWi39hWrsLDQy0ONbDXxoxr7SM41M0/4jY8bnCpsKr6dfSB8RoHDJtiteytTYTXYLAsiU6gT3Nx0u+7TRISQZnxebvZ3b9Vc6rnFncdryKr9VNoDZ0Xt4S992546kZPqi/yHtVbU38B99wCBM66fT6iTOrsvyy1FV9VkMEe2rkPAJncw5nFbLZxq0GDrEIXffiOXJs4gQ4M4V8ri/Flk3MLdr8dwjhpXtwaDT0tBm2QfKU++vjaI+wjQUZYswIrQCLDuJsKj9J7+NOTydRy5Y6uvENw69bZpO66GZ1AufRSRl4oqsajDDsBnHm/sU9Ld9YaH5p40PjAZh9RnHS7q7oVs3fXIRYruiSk/DNXp/J5Yy7SMF2Lb+a7S8zkfJFnRJcg6/R1/gPlODfGRcNdgmuKTGuU4kWZdCNoChv5JlrHynHMWznHEmCVN8JOlTmDd0vT9jA4pnQtrpZVeTr+1rvd5r8fKMd29DPiKxt1SF53W0OnSk0dSUl6KNThgWISaHWuH0xawyk+L10Zncbm/I9oGRpk0C1BWf3chl0TbS/eVyxE3Os7dJns1IaDsQK04Edu16RME0wMTANBglghkgBZQMEAgEFAAQg035nAVS4qvPkUTOWdrPtwnP04m4GFFgeCIryQmMZxfcEFH9uD43tvWUlDHncjZyg2LqoegxNAgInEA==";
    private volatile javax.net.ssl.SSLServerSocket localServer;
    private volatile String localToken;

    /**
     * Starts the camera's own TLS websocket on a free loopback port and returns the port: what the app reaches on the
     * camera's hotspot (its address and port are settings of the app, see README). A client logs in (LOGIN with its
     * user id; LOGIN_RESPONSE with a token), sets the camera's time (SET_TIME), and sends its SDP offer with the token
     * (TRANSMIT), which the camera answers on the same link; the data channel then reaches the camera as over the cloud.
     */
    public synchronized int startLocalServer() {
        if (localServer == null) {
            try {
                java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
                keys.load(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE)), "camerastub".toCharArray());
                javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(
                        javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, "camerastub".toCharArray());
                javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                localServer = (javax.net.ssl.SSLServerSocket) tls.getServerSocketFactory()
                        .createServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
            } catch (java.io.IOException | java.security.GeneralSecurityException e) {
                throw new IllegalStateException("camera stand-in cannot listen", e);
            }
            RemotePeer.register(serialNumber, this);
            new WebSocketServer() {
                @Override
                void onMessage(Link link, String text) {
                    onLocalMessage(link, text);
                }
            }.serve(localServer, "camera-" + serialNumber);
        }
        return localServer.getLocalPort();
    }

    synchronized void stopLocalServer() {
        if (localServer != null) {
            try {
                localServer.close();
            } catch (java.io.IOException ignored) {
                // closed already
            }
            localServer = null;
        }
    }

    /** Whether a client has logged in on the camera's own websocket. */
    public boolean hasLocalLogin() {
        return localToken != null;
    }

    private void onLocalMessage(WebSocketServer.Link link, String text) {
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = text(message, "messageType");
        if (text(message, "method").equals("TRANSMIT")) {
            // Only the logged-in client talks to the camera
            if (localToken != null && localToken.equals(text(message, "token"))) {
                answerOffer(message, answer -> link.send(answer.toString()));
            }
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("messageType", type + "_RESPONSE");
        reply.addProperty("requestId", text(message, "messageId"));
        if (type.equals("LOGIN")) {
            localToken = java.util.UUID.randomUUID().toString().replace("-", "");
            link.clientId = text(message, "uid");
            reply.addProperty("result", "success");
            reply.addProperty("token", localToken);
        } else if (type.equals("SET_TIME") && localToken != null && localToken.equals(text(message, "token"))) {
            reply.addProperty("result", "success");
        } else if (localToken != null && localToken.equals(text(message, "token"))
                && LocalSettings.answer(serialNumber, link.clientId, type, message, reply)) {
            // the camera's own settings (LocalSettings)
        } else {
            reply.addProperty("result", "fail");
            reply.addProperty("reason", localToken == null ? "not logged in" : "unsupported");
        }
        link.send(reply.toString());
    }

    // The answer takes each of the offer's media sections, the camera sending what the app receives
    private String answerTo(String offerSdp) {
        StringBuilder sb = new StringBuilder("v=0\r\no=").append(serialNumber)
                .append(" 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (String line : offerSdp.split("\\r?\\n")) {
            if (line.startsWith("m=") || line.startsWith("a=mid:")) {
                sb.append(line).append("\r\n");
            } else if (line.equals("a=recvonly")) {
                sb.append("a=sendonly\r\n");
            } else if (line.equals("a=sendonly")) {
                sb.append("a=recvonly\r\n");
            } else if (line.equals("a=sendrecv")) {
                sb.append(line).append("\r\n");
            }
        }
        return sb.toString();
    }

    // ---- data channel

    /** Whether the app talks to the camera now (push-to-talk: its audio reaches the camera). */
    public boolean hearsTalk() {
        DataChannel c = channel;
        return c != null && RemotePeer.hearsAudio(c);
    }

    @Override
    public void onOpen(DataChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onMessage(DataChannel channel, byte[] data, boolean binary) {
        JsonObject command;
        try {
            command = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String action = text(command, "action");
        JsonObject parameters = command.has("parameters") && command.get("parameters").isJsonObject()
                ? command.getAsJsonObject("parameters") : command;
        commands.add(action);
        int returnValue = 0;
        JsonElement answer = null;
        switch (action) {
            case "startLive":
                resolution = text(command, "resolution");
                live = true;
                playbackTime = -1;
                RemotePeer.sendVideo(channel, true);
                break;
            case "stopLive":
                live = false;
                RemotePeer.sendVideo(channel, false);
                break;
            case "setLiveResolution":
                resolution = text(parameters, "resolution");
                break;
            case "rotate":
                // The head turns by the rocker's step, within its range
                pan = clamp(pan + (float) number(parameters, "yaw"));
                tilt = clamp(tilt + (float) number(parameters, "pitch"));
                break;
            case "getCurCoordinate": {
                JsonObject coordinate = new JsonObject();
                coordinate.addProperty("coordinate", pan + "," + tilt);
                answer = coordinate;
                break;
            }
            case "moveToCoordinate": {
                String[] xy = text(parameters, "coordinate").split(",");
                try {
                    pan = Float.parseFloat(xy[0]);
                    tilt = Float.parseFloat(xy[1]);
                } catch (RuntimeException e) {
                    returnValue = -1;
                }
                break;
            }
            case "setWhiteLight":
                // 2 turns it on, 1 off
                whiteLight = number(parameters, "value") == 2;
                break;
            case "triggerAlarm":
                sirenCount++;
                break;
            case "enableTracking":
                tracking = parameters.has("trackingEnable") && parameters.get("trackingEnable").getAsBoolean();
                break;
            case "userCtrlZoom":
                zoom = Math.max(1, zoom + number(parameters, "delta_x"));
                break;
            case "getSdHasVideoDays":
                answer = videoDays((long) number(parameters, "startTime"), (long) number(parameters, "stopTime"));
                break;
            case "getSdVideoList":
                if (sdVideos.isEmpty()) {
                    returnValue = NO_RECORDING;
                    JsonObject state = new JsonObject();
                    state.addProperty("state", NO_RECORD_FILE);
                    JsonObject report = new JsonObject();
                    report.addProperty("action", "replayDevReport");
                    report.addProperty("data", state.toString());
                    RemotePeer.send(channel, report.toString().getBytes(StandardCharsets.UTF_8), false);
                } else {
                    answer = videoList((long) number(parameters, "startTime"), (long) number(parameters, "stopTime"));
                }
                break;
            case "startPlaySdVideo":
                playbackTime = (long) number(parameters, "startTime");
                live = false;
                RemotePeer.sendVideo(channel, true);
                break;
            case "stopPlaySdVideo":
                playbackTime = -1;
                RemotePeer.sendVideo(channel, false);
                break;
            default:
                returnValue = -1;
                break;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("action", action);
        reply.addProperty("requestID", text(command, "requestID"));
        reply.addProperty("returnValue", returnValue);
        if (answer != null) {
            reply.addProperty("data", answer.toString());
        }
        RemotePeer.send(channel, reply.toString().getBytes(StandardCharsets.UTF_8), false);
    }

    // One entry a day from start to stop: whether a recording falls on that day
    private JsonObject videoDays(long start, long stop) {
        JsonArray days = new JsonArray();
        for (long day = start; day < stop; day += 86400) {
            JsonObject info = new JsonObject();
            info.addProperty("startTime", day);
            info.addProperty("hasVideo", !slicesIn(day, Math.min(day + 86400, stop)).isEmpty());
            days.add(info);
        }
        JsonObject data = new JsonObject();
        data.add("videoInfo", days);
        return data;
    }

    private JsonObject videoList(long start, long stop) {
        JsonArray slices = new JsonArray();
        for (long[] video : slicesIn(start, stop)) {
            slices.add(slice(video));
        }
        JsonObject data = new JsonObject();
        data.add("videoSlices", slices);
        long[] earliest = null;
        for (long[] video : sdVideos) {
            if (earliest == null || video[0] < earliest[0]) {
                earliest = video;
            }
        }
        if (earliest != null) {
            data.add("earliestVideoSlice", slice(earliest));
        }
        return data;
    }

    private List<long[]> slicesIn(long start, long stop) {
        List<long[]> in = new ArrayList<>();
        for (long[] video : sdVideos) {
            if (video[1] > start && video[0] < stop) {
                in.add(video);
            }
        }
        in.sort((a, b) -> Long.compare(a[0], b[0]));
        return in;
    }

    private static JsonObject slice(long[] video) {
        JsonObject slice = new JsonObject();
        slice.addProperty("startTime", video[0]);
        slice.addProperty("endTime", video[1]);
        return slice;
    }

    private static float clamp(float value) {
        return Math.max(-180, Math.min(180, value));
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double number(JsonObject o, String field) {
        JsonElement e = o.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
