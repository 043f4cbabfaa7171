// Part of the camera stand-in: the settings a camera keeps itself, read and written by the app on the camera's own
// websocket (its hotspot): GET_INFO answers the camera's identity and settings, SET_SETTINGS applies the settings sent,
// as the camera would (it refuses values that it cannot take, and takes none of the message then).
package camerastub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalSettings {
    private LocalSettings() {
    }

    /** A camera's identity as it reports it, and its settings, by serial number. */
    private static final Map<String, JsonObject> INFO = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> SETTINGS = new ConcurrentHashMap<>();

    private static final String[] LANGUAGES = {"en", "de", "fr", "es", "it"};

    /**
     * The camera as its maker set it up: its serial number, the user serial number under which the app keeps it, and
     * its model. Its settings start at the maker's defaults.
     */
    public static void make(String serialNumber, String userSn, String modelNo) {
        JsonObject info = new JsonObject();
        info.addProperty("serialNumber", serialNumber);
        info.addProperty("userSn", userSn);
        info.addProperty("modelNo", modelNo);
        info.addProperty("displayModelNo", modelNo);
        info.addProperty("firmwareId", "1.0.0");
        info.addProperty("macAddress", "02:00:00:" + String.format("%06x", serialNumber.hashCode() & 0xffffff)
                .replaceAll("(..)(..)(..)", "$1:$2:$3"));
        info.addProperty("online", 1);
        info.addProperty("awake", 1);
        info.addProperty("batteryLevel", 80);
        info.addProperty("signalStrength", -50);
        info.addProperty("supportSDCardSlot", false);
        INFO.put(serialNumber, info);

        JsonObject settings = new JsonObject();
        settings.addProperty("needMotion", 1);
        settings.addProperty("motionSensitivity", 2);
        settings.addProperty("needVideo", 1);
        settings.addProperty("videoSeconds", 10);
        settings.addProperty("needAlarm", 0);
        settings.addProperty("alarmSeconds", 5);
        settings.addProperty("needNightVision", 1);
        settings.addProperty("nightVisionMode", 0);
        settings.addProperty("nightThresholdLevel", 2);
        settings.addProperty("mirrorFlip", 0);
        settings.addProperty("recLamp", 1);
        settings.addProperty("antiflicker", 60);
        settings.addProperty("antiflickerSwitch", 1);
        settings.addProperty("voiceVolumeSwitch", 1);
        settings.addProperty("deviceLanguage", "en");
        JsonArray languages = new JsonArray();
        for (String language : LANGUAGES) {
            languages.add(language);
        }
        settings.add("deviceSupportLanguage", languages);
        settings.addProperty("timeZone", "Europe/London");
        SETTINGS.put(serialNumber, settings);
    }

    /** One of the camera's settings as it keeps it (null when it has no such setting). */
    public static String setting(String serialNumber, String name) {
        JsonObject settings = SETTINGS.get(serialNumber);
        JsonElement value = settings == null ? null : settings.get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * Fills the reply to the message of a logged-in client (its user id) when it is one about the camera's settings; false for other
     * messages.
     */
    static boolean answer(String serialNumber, String user, String type, JsonObject message, JsonObject reply) {
        if (!INFO.containsKey(serialNumber)) {
            return false;
        }
        switch (type) {
            case "GET_INFO":
                reply.addProperty("result", "success");
                JsonObject info = INFO.get(serialNumber);
                if (!info.has("adminId") && user != null && user.matches("\\d+")) {
                    // the camera belongs to the first user who reaches it on its hotspot
                    info.addProperty("adminId", Integer.parseInt(user));
                }
                info = info.deepCopy();
                if (user != null && user.matches("\\d+")) {
                    info.addProperty("userId", Integer.parseInt(user));
                }
                reply.add("info", info);
                JsonObject settings = SETTINGS.get(serialNumber).deepCopy();
                settings.addProperty("serialNumber", serialNumber);
                reply.add("settings", settings);
                return true;
            case "SET_SETTINGS":
                String refused = apply(serialNumber, message.get("settings"));
                reply.addProperty("result", refused == null ? "success" : "fail");
                if (refused != null) {
                    reply.addProperty("reason", refused);
                }
                return true;
            case "CHANGE_AP_PASSWORD":
                // its hotspot's password (HotspotCamera)
                return HotspotCamera.changePassword(serialNumber, message, reply);
            default:
                return false;
        }
    }

    /** Applies the settings sent, all or none; the reason when the camera refuses them. */
    private static synchronized String apply(String serialNumber, JsonElement sent) {
        if (sent == null || !sent.isJsonObject()) {
            return "no settings";
        }
        JsonObject current = SETTINGS.get(serialNumber);
        JsonObject next = current.deepCopy();
        for (Map.Entry<String, JsonElement> entry : sent.getAsJsonObject().entrySet()) {
            String name = entry.getKey();
            JsonElement value = entry.getValue();
            if (value.isJsonNull() || !current.has(name) || name.equals("deviceSupportLanguage")) {
                // what the camera does not set from the app (the serial number, its list of languages, what it lacks)
                continue;
            }
            String refused = check(name, value);
            if (refused != null) {
                return refused;
            }
            next.add(name, value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()
                    ? new JsonPrimitive(value.getAsBoolean() ? 1 : 0) : value);
        }
        SETTINGS.put(serialNumber, next);
        return null;
    }

    private static String check(String name, JsonElement value) {
        if (!value.isJsonPrimitive()) {
            return name + " is not a value";
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        switch (name) {
            case "deviceLanguage":
                for (String language : LANGUAGES) {
                    if (language.equals(primitive.getAsString())) {
                        return null;
                    }
                }
                return "language " + primitive.getAsString() + " is not supported";
            case "timeZone":
                try {
                    ZoneId.of(primitive.getAsString());
                    return null;
                } catch (DateTimeException e) {
                    return "unknown time zone " + primitive.getAsString();
                }
            default:
                break;
        }
        int number;
        if (primitive.isBoolean()) {
            number = primitive.getAsBoolean() ? 1 : 0;
        } else {
            try {
                number = primitive.getAsInt();
            } catch (NumberFormatException e) {
                return name + " is not a number";
            }
        }
        int min;
        int max;
        switch (name) {
            case "motionSensitivity":
            case "nightThresholdLevel":
                min = 1;
                max = 3;
                break;
            case "videoSeconds":
                min = 5;
                max = 180;
                break;
            case "alarmSeconds":
                min = 1;
                max = 60;
                break;
            case "nightVisionMode":
                min = 0;
                max = 2;
                break;
            case "antiflicker":
                return number == 50 || number == 60 ? null : "antiflicker is 50 or 60";
            default:
                // the switches
                min = 0;
                max = 1;
                break;
        }
        return number < min || number > max ? name + " is out of range" : null;
    }
}
