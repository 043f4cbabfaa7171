// The cloud API's stand-in: live view's paths: tickets, live reports, presets, the floodlight's switch and brightness (see CloudStub).
package cloudstub;

import camerastub.Camera;
import camerastub.SignalServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LiveAnswers extends CloudStub.Area {
    // serial number -> preset positions
    private static final Map<String, JsonArray> PRESETS = new HashMap<>();
    // phone (userDeviceId) -> its MagicPix levels, as the service set them after the phone's test
    private static final Map<String, JsonObject> MAGIC_PIX = new HashMap<>();
    // the levels of a phone that has not reported a test: "unknown" asks it to run one
    private static String grantedMagicPix = "unknown";

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/live/deviceWebRTCTicket":
                return ticket(user, body);
            case "/aiAssist/queryAiCapability": {
                JsonObject levels = MAGIC_PIX.get(CloudStub.text(body, "userDeviceId"));
                if (levels == null) {
                    levels = new JsonObject();
                    levels.addProperty("image", grantedMagicPix);
                    levels.addProperty("video", grantedMagicPix);
                }
                return CloudStub.result(0, levels);
            }
            case "/aiAssist/updateAiCapability": {
                // The phone's test result: a level it reached gives it that level, anything else (none, a timeout
                // when the algorithm could not run) none
                JsonObject magicPix = body.has("magicPix") && body.get("magicPix").isJsonObject()
                        ? body.getAsJsonObject("magicPix") : new JsonObject();
                String result = CloudStub.text(magicPix, "image");
                String level = result.equals("strong") || result.equals("weak") ? result : "none";
                JsonObject levels = new JsonObject();
                levels.addProperty("image", level);
                levels.addProperty("video", level);
                levels.addProperty("reported", result);
                MAGIC_PIX.put(CloudStub.text(body, "userDeviceId"), levels);
                return CloudStub.result(0, null);
            }
            case "/device/updateFloodlightSwitch":
            case "/device/updateFloodlightLuminance": {
                // The floodlight switched or dimmed by hand from the live view; the device record keeps it
                JsonObject device = CloudStub.ownDevice(user, body);
                if (device == null) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                if (path.endsWith("Switch")) {
                    device.addProperty("manualFloodlightSwitch", body.has("floodlightSwitch") && body.get("floodlightSwitch").getAsBoolean());
                } else {
                    device.addProperty("manualFloodlightLuminance", body.has("luminance") ? body.get("luminance").getAsInt() : 0);
                }
                return CloudStub.result(0, null);
            }
            case "/device/uploadPreLocation":
                return addPreset(user, body);
            case "/device/loadPreLoacation": {
                JsonObject device = CloudStub.ownDevice(user, body);
                return device == null ? CloudStub.result(CloudStub.NOT_FOUND, null)
                        : CloudStub.result(0, CloudStub.listOf(presetsOf(device)));
            }
            case "/device/deletePreLocation": {
                JsonObject device = CloudStub.ownDevice(user, body);
                if (device == null) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                String id = CloudStub.text(body, "pointId", "presetId");
                JsonArray presets = presetsOf(device);
                for (int i = 0; i < presets.size(); i++) {
                    if (presets.get(i).getAsJsonObject().get("presetId").getAsString().equals(id)) {
                        presets.remove(i);
                        return CloudStub.result(0, null);
                    }
                }
                return CloudStub.result(CloudStub.NOT_FOUND, null);
            }
            default:
                return null;
        }
    }

    @Override
    void reset() {
        PRESETS.clear();
        MAGIC_PIX.clear();
        grantedMagicPix = "unknown";
        Camera.forgetAll();
    }

    /** The MagicPix level that the service gives phones that have not run its test ("unknown" asks them to). */
    public static void grantMagicPix(String level) {
        synchronized (CloudStub.LOCK) {
            grantedMagicPix = level;
        }
    }

    /** What a phone reported of its MagicPix test (its userDeviceId), or null. */
    public static String magicPixReport(String userDeviceId) {
        synchronized (CloudStub.LOCK) {
            JsonObject levels = MAGIC_PIX.get(userDeviceId);
            return levels == null ? null : levels.get("reported").getAsString();
        }
    }

    /** Whether the floodlight of this camera was last switched on by hand. */
    public static boolean floodlightOn(String serialNumber) {
        synchronized (CloudStub.LOCK) {
            JsonObject device = CloudStub.devices.get(serialNumber);
            return device != null && device.has("manualFloodlightSwitch") && device.get("manualFloodlightSwitch").getAsBoolean();
        }
    }

    /** How many live reports of this kind the app sent (its path's noun, e.g. "livestart" for reportLiveStart). */
    public static int reportCount(String noun) {
        synchronized (CloudStub.LOCK) {
            int count = 0;
            for (Map.Entry<String, JsonArray> e : CloudStub.reports.entrySet()) {
                if (e.getKey().endsWith("/" + noun)) {
                    count += e.getValue().size();
                }
            }
            return count;
        }
    }

    /** A camera goes on or off line, as it tells the cloud; online, it reports what it supports. */
    public static void setOnline(String serialNumber, boolean online) {
        Camera camera = Camera.of(serialNumber);
        synchronized (CloudStub.LOCK) {
            JsonObject device = CloudStub.devices.get(serialNumber);
            if (device != null) {
                device.addProperty("online", online ? 1 : 0);
                if (online) {
                    CloudStub.merge(device, camera.capabilities());
                }
            }
        }
        camera.setOnline(online);
    }

    // A preset position of a pan-tilt camera: its name and the head's coordinate, with a picture
    private static JsonObject addPreset(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject preset = new JsonObject();
        int id = CloudStub.nextId++;
        preset.addProperty("presetId", id);
        preset.addProperty("rotationPointName", CloudStub.text(body, "rotationPointName"));
        preset.addProperty("coordinate", CloudStub.text(body, "coordinate"));
        preset.addProperty("thumbnailUrl", CloudStub.baseUrl + "/preset/" + id + ".jpg");
        presetsOf(device).add(preset);
        return CloudStub.result(0, null);
    }

    private static JsonArray presetsOf(JsonObject device) {
        return PRESETS.computeIfAbsent(device.get("serialNumber").getAsString(), k -> new JsonArray());
    }

    // The signalling server's address and a viewer id with its access token for one of the user's cameras
    private static JsonObject ticket(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        String sn = device.get("serialNumber").getAsString();
        Camera camera = Camera.of(sn);
        // A camera that the cloud sees online is reachable through the signalling server
        boolean online = device.has("online") && device.get("online").getAsInt() == 1;
        if (camera.isOnline() != online) {
            camera.setOnline(online);
        }
        String id = "viewer-" + user.get("id").getAsString() + "-" + UUID.randomUUID().toString().substring(0, 8);
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        SignalServer.issue(id, accessToken);
        JsonObject data = new JsonObject();
        data.addProperty("signalServer", "ws://127.0.0.1:" + SignalServer.start());
        data.addProperty("signalServerIpAddress", "127.0.0.1");
        data.addProperty("websocketPath", "/signal");
        data.addProperty("id", id);
        data.addProperty("accessToken", accessToken);
        data.addProperty("role", "viewer");
        data.addProperty("groupId", sn);
        data.addProperty("traceId", UUID.randomUUID().toString());
        data.addProperty("time", System.currentTimeMillis() / 1000);
        data.addProperty("expirationTime", System.currentTimeMillis() + 3600_000L);
        data.addProperty("signalPingInterval", 30);
        data.add("iceServer", new JsonArray());
        return CloudStub.result(0, data);
    }
}
