// The cloud API's stand-in: a camera's settings paths (see CloudStub).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each camera keeps its settings as the attributes that it reports to the cloud (a name, its value, and the values
 * it takes); the camera applies what the app sends, and the user config, notification and AI answers are read
 * from the same state, so that what one call changes the next one shows. A camera's model says what it supports
 * (the support flags on the device, see addCamera); the attributes that need a flag exist only on such cameras.
 */
public final class SettingsAnswers extends CloudStub.Area {
    static final int UNKNOWN_SETTING = -2002;
    static final int INVALID_VALUE = -2003;
    static final int LOCATION_NAME_TAKEN = -2201;
    static final int LOCATION_IN_USE = -2202;
    // The newest firmware of each model, and its size in bytes
    static final String NEWEST_FIRMWARE = "1.1.0";
    static final long FIRMWARE_SIZE = 12L << 20;

    // serial number -> attribute name -> {name, value, options | intRange}
    static final Map<String, Map<String, JsonObject>> attributes = new LinkedHashMap<>();
    // serial number -> the notification setting: event name -> {name, enable, choice, subEvent}
    static final Map<String, Map<String, JsonObject>> notifications = new LinkedHashMap<>();
    // serial number -> the settings kept only in the user config (language, automatic updates)
    static final Map<String, JsonObject> configs = new LinkedHashMap<>();
    // serial number -> its activity zones, in the order they were drawn
    static final Map<String, java.util.List<JsonObject>> zones = new LinkedHashMap<>();
    // serial number -> the polls of the firmware update under way
    static final Map<String, Integer> otaPolls = new LinkedHashMap<>();

    // The attributes of a camera: name, the support flag that it needs ("" none), value, and the values it takes
    private static final Object[][] ATTRIBUTES = {
            {"pirSwitch", "", true, null},
            {"pirSensitivity", "", "mid", new Object[]{"high", "mid", "low"}},
            {"pirRecordTime", "", 15, new Object[]{10, 15, 20, 30, 60}},
            {"motionAlertSwitch", "supportAlarm", false, null},
            {"recLampSwitch", "supportRecLamp", true, null},
            {"voiceLanguage", "", "en", new Object[]{"en", "de", "fr", "es", "it"}},
    };

    // Notifications by detected object, with their kinds
    private static final String[][] EVENTS = {
            {"person", "person_any"},
            {"pet", "pet_any"},
            {"vehicle", "vehicle_enter", "vehicle_out", "vehicle_held_up"},
            {"package", "package_drop_off", "package_pick_up", "package_exist"},
    };

    // A model's device fields as the cloud lists them
    private static final Object[][] MODEL = {
            {"modelNo", "CG6"}, {"displayModelNo", "CG6"}, {"modelCategory", 1}, {"awake", 1}, {"deviceStatus", 0},
            {"deviceNetType", 0}, {"signalStrength", -50}, {"firmwareId", "1.0.0"}, {"firmwareStatus", 0},
            {"timeZone", "Europe/London"},
    };

    /**
     * Binds a camera to an account (CloudStub.addDevice) as it reports itself when added: its model, and the support
     * flags given (e.g. "supportRecLamp", "supportSDCardSlot").
     */
    public static void addCamera(String account, String serialNumber, String name, String... supports) {
        CloudStub.addDevice(account, serialNumber, name);
        synchronized (CloudStub.LOCK) {
            JsonObject device = CloudStub.devices.get(serialNumber);
            for (Object[] field : MODEL) {
                device.add((String) field[0], json(field[1]));
            }
            device.addProperty("userSn", serialNumber);
            for (String support : supports) {
                device.addProperty(support, true);
            }
            firmwareStatus(device);
        }
    }

    @Override
    void reset() {
        attributes.clear();
        notifications.clear();
        configs.clear();
        zones.clear();
        otaPolls.clear();
    }

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/device/getDeviceAttributes":
                return deviceAttributes(user, body);
            case "/device/updateDeviceAttributes":
                return updateAttributes(user, body);
            case "/device/getuserconfig":
                return userConfig(user, body);
            case "/device/getMessageNotificationSetting":
            case "/device/queryMessageNotification/v2":
                return notificationSetting(user, body);
            case "/aiAssist/queryEventObjectSwitch":
                return eventObjectSwitch(user, body);
            case "/vip/getCloudServiceType":
                return cloudServiceType(user, body);
            case "/device/updateUserConfig":
                return updateUserConfig(user, body);
            case "/device/updateDeviceName":
            case "/device/setDeviceName":
                // A name can't be blank; else the cloud's own rename keeps it
                return body.has("deviceName") && CloudStub.text(body, "deviceName").trim().isEmpty()
                        ? CloudStub.result(INVALID_VALUE, null) : null;
            case "/device/getactivityzone":
            case "/device/addActivityZone":
            case "/device/updateActivityZone":
            case "/device/deleteActivityZone":
                return activityZone(path, user, body);
            case "/device/queryUserActivityZone":
                // The zones of each of the user's cameras, by serial number
                JsonObject all = new JsonObject();
                for (JsonObject device : CloudStub.ownDevices(user)) {
                    all.add(device.get("serialNumber").getAsString(), CloudStub.arrayOf(zonesOf(device)));
                }
                return CloudStub.result(0, all);
            case "/location/addLocation":
            case "/location/updateLocation":
            case "/location/deleteLocation":
            case "/location/rebindLocation":
                return location(path, user, body);
            case "/ota/otaCheck":
            case "/ota/oatCheck":
                return otaCheck(user, body);
            case "/ota/startOta":
                return startOta(user, body);
            case "/ota/getOtaStatue":
                return otaStatus(user, body);
            case "/ota/ignoreOta":
                return ignoreOta(user, body);
            case "/ota/listFirware":
                return listFirmware(user, body);
            default:
                return null;
        }
    }

    // --- a camera's attributes

    // The camera's attributes, as a new camera of its model reports them
    static Map<String, JsonObject> attributesOf(JsonObject device) {
        return attributes.computeIfAbsent(device.get("serialNumber").getAsString(), sn -> {
            Map<String, JsonObject> all = new LinkedHashMap<>();
            for (Object[] a : ATTRIBUTES) {
                String support = (String) a[1];
                if (!support.isEmpty() && !supports(device, support)) {
                    continue;
                }
                JsonObject attribute = new JsonObject();
                attribute.addProperty("name", (String) a[0]);
                attribute.add("value", json(a[2]));
                if (a[3] != null) {
                    JsonArray options = new JsonArray();
                    for (Object option : (Object[]) a[3]) {
                        options.add(json(option));
                    }
                    attribute.add("options", options);
                }
                all.put((String) a[0], attribute);
            }
            return all;
        });
    }

    static boolean supports(JsonObject device, String flag) {
        JsonElement value = device.get(flag);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private static JsonObject deviceAttributes(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject data = new JsonObject();
        data.add("serialNumber", device.get("serialNumber"));
        java.util.List<JsonObject> modifiable = new java.util.ArrayList<>(attributesOf(device).values());
        // The name, time zone and place of the camera are the device's own fields
        modifiable.add(attribute("deviceName", device.get("deviceName")));
        if (device.has("timeZone")) {
            modifiable.add(attribute("timeZone", device.get("timeZone")));
        }
        JsonObject home = new JsonObject();
        home.addProperty("text", device.has("locationName") ? device.get("locationName").getAsString() : "");
        modifiable.add(attribute("home", new JsonPrimitive(home.toString())));
        JsonObject fixed = new JsonObject();
        copy(device, fixed, "userSn", "modelNo", "displayModelNo", "modelCategory", "supportIndoor");
        fixed.addProperty("roleName", device.get("adminId").equals(device.get("userId")) ? "admin" : "guest");
        data.add("fixedAttributes", fixed);
        JsonObject realTime = new JsonObject();
        copy(device, realTime, "online", "deviceStatus", "deviceNetType", "batteryLevel", "firmwareId",
                "firmwareStatus", "displayGitSha", "iccid");
        data.add("realTimeAttributes", realTime);
        data.add("modifiableAttributes", CloudStub.arrayOf(modifiable));
        return CloudStub.result(0, data);
    }

    // The camera takes each value that it knows and that is one of the attribute's options; it takes none if one fails
    private static JsonObject updateAttributes(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        Map<String, JsonObject> own = attributesOf(device);
        JsonArray changes = body.has("modifiableAttributes") ? body.getAsJsonArray("modifiableAttributes") : new JsonArray();
        for (JsonElement change : changes) {
            String name = CloudStub.text(change.getAsJsonObject(), "name");
            if (name.equals("timeZone")) {
                // A zone that the camera's clock knows
                try {
                    java.time.ZoneId.of(CloudStub.text(change.getAsJsonObject(), "value"));
                } catch (RuntimeException e) {
                    return CloudStub.result(INVALID_VALUE, null);
                }
                continue;
            }
            JsonObject attribute = own.get(name);
            if (attribute == null) {
                return CloudStub.result(UNKNOWN_SETTING, null);
            }
            if (!accepts(attribute, change.getAsJsonObject().get("value"))) {
                return CloudStub.result(INVALID_VALUE, null);
            }
        }
        for (JsonElement change : changes) {
            JsonObject c = change.getAsJsonObject();
            if (CloudStub.text(c, "name").equals("timeZone")) {
                device.add("timeZone", c.get("value").deepCopy());
            } else {
                own.get(CloudStub.text(c, "name")).add("value", c.get("value").deepCopy());
            }
        }
        return CloudStub.result(0, null);
    }

    private static boolean accepts(JsonObject attribute, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        JsonElement current = attribute.get("value");
        if (current.isJsonPrimitive() && current.getAsJsonPrimitive().isBoolean()) {
            return value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean();
        }
        if (attribute.has("options")) {
            for (JsonElement option : attribute.getAsJsonArray("options")) {
                if (option.getAsString().equals(value.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        if (attribute.has("intRange")) {
            JsonObject range = attribute.getAsJsonObject("intRange");
            int v = value.getAsInt();
            return v >= range.get("min").getAsInt() && v <= range.get("max").getAsInt();
        }
        return true;
    }

    private static JsonObject attribute(String name, JsonElement value) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("name", name);
        attribute.add("value", value == null ? null : value.deepCopy());
        return attribute;
    }

    static JsonElement value(JsonObject device, String name) {
        JsonObject attribute = attributesOf(device).get(name);
        return attribute == null ? null : attribute.get("value");
    }

    // --- what the app reads from the attributes

    // The user config: switches as 1 and 0, sensitivity 1 high, 2 medium, 3 low
    private static JsonObject userConfig(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject config = new JsonObject();
        config.add("serialNumber", device.get("serialNumber"));
        switchOf(device, "pirSwitch", config, "needMotion");
        switchOf(device, "motionAlertSwitch", config, "needAlarm");
        switchOf(device, "recLampSwitch", config, "recLamp");
        JsonElement sensitivity = value(device, "pirSensitivity");
        if (sensitivity != null) {
            config.addProperty("motionSensitivity", 1 + java.util.Arrays.asList("high", "mid", "low")
                    .indexOf(sensitivity.getAsString()));
        }
        JsonElement recordTime = value(device, "pirRecordTime");
        if (recordTime != null) {
            config.add("videoSeconds", recordTime);
        }
        config.add("timeZone", device.get("timeZone"));
        CloudStub.merge(config, configOf(device));
        return CloudStub.result(0, config);
    }

    // The settings kept in the user config alone (automatic updates); the camera's voice language is its attribute
    static JsonObject configOf(JsonObject device) {
        JsonObject config = configs.computeIfAbsent(device.get("serialNumber").getAsString(), sn -> {
            JsonObject c = new JsonObject();
            c.addProperty("otaAutoUpgrade", false);
            return c;
        });
        JsonObject language = attributesOf(device).get("voiceLanguage");
        config.add("deviceLanguage", language.get("value"));
        config.add("deviceSupportLanguage", language.get("options"));
        return config;
    }

    private static JsonObject updateUserConfig(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject config = configOf(device);
        JsonObject language = attributesOf(device).get("voiceLanguage");
        if (body.has("deviceLanguage")) {
            if (!accepts(language, body.get("deviceLanguage"))) {
                return CloudStub.result(INVALID_VALUE, null);
            }
            language.add("value", body.get("deviceLanguage").deepCopy());
        }
        if (body.has("otaAutoUpgrade")) {
            config.add("otaAutoUpgrade", body.get("otaAutoUpgrade").deepCopy());
        }
        // Switches of the config that the camera keeps as attributes
        String[][] switches = {{"needMotion", "pirSwitch"}, {"needAlarm", "motionAlertSwitch"}, {"recLamp", "recLampSwitch"}};
        for (String[] pair : switches) {
            JsonObject attribute = attributesOf(device).get(pair[1]);
            if (body.has(pair[0]) && attribute != null) {
                attribute.addProperty("value", body.get(pair[0]).getAsInt() == 1);
            }
        }
        return CloudStub.result(0, null);
    }

    // --- activity zones: polygons ("vertices") in which the camera records, pushes or sounds its alarm

    static java.util.List<JsonObject> zonesOf(JsonObject device) {
        return zones.computeIfAbsent(device.get("serialNumber").getAsString(), sn -> new java.util.ArrayList<>());
    }

    private static JsonObject activityZone(String path, JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        java.util.List<JsonObject> own = zonesOf(device);
        if (path.endsWith("getactivityzone")) {
            return CloudStub.result(0, CloudStub.listOf(own));
        }
        JsonObject zone = null;
        for (JsonObject z : own) {
            if (z.get("id").getAsString().equals(CloudStub.text(body, "id"))) {
                zone = z;
            }
        }
        if (path.endsWith("deleteActivityZone")) {
            if (zone == null) {
                return CloudStub.result(CloudStub.NOT_FOUND, null);
            }
            own.remove(zone);
            return CloudStub.result(0, null);
        }
        if (CloudStub.text(body, "vertices").isEmpty()) {
            return CloudStub.result(INVALID_VALUE, null);
        }
        if (path.endsWith("addActivityZone")) {
            zone = new JsonObject();
            zone.addProperty("id", CloudStub.nextId++);
            own.add(zone);
        } else if (zone == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        for (String field : new String[]{"serialNumber", "zoneName", "vertices", "needRecord", "needPush", "needAlarm"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                zone.add(field, body.get(field).deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("id", zone.get("id"));
        return CloudStub.result(0, data);
    }

    // --- locations: names are the user's own; a location is deleted once no camera is in it

    private static JsonObject location(String path, JsonObject user, JsonObject body) {
        if (path.endsWith("rebindLocation")) {
            JsonObject device = CloudStub.ownDevice(user, body);
            JsonObject location = CloudStub.ownLocation(user, body);
            if (device == null || location == null) {
                return CloudStub.result(CloudStub.NOT_FOUND, null);
            }
            device.add("locationId", location.get("id"));
            device.add("locationName", location.get("locationName"));
            return CloudStub.result(0, null);
        }
        JsonObject location = CloudStub.ownLocation(user, body);
        String name = CloudStub.text(body, "locationName");
        for (JsonObject other : CloudStub.ownLocations(user)) {
            if (other != location && !name.isEmpty() && name.equalsIgnoreCase(CloudStub.text(other, "locationName"))) {
                return CloudStub.result(LOCATION_NAME_TAKEN, null);
            }
        }
        java.util.List<JsonObject> inside = new java.util.ArrayList<>();
        for (JsonObject device : CloudStub.ownDevices(user)) {
            if (location != null && location.get("id").equals(device.get("locationId"))) {
                inside.add(device);
            }
        }
        if (path.endsWith("deleteLocation") && !inside.isEmpty()) {
            return CloudStub.result(LOCATION_IN_USE, CloudStub.arrayOf(inside));
        }
        if (path.endsWith("updateLocation") && !name.isEmpty()) {
            for (JsonObject device : inside) {
                device.addProperty("locationName", name);
            }
        }
        // The cloud's own location paths do the rest
        return null;
    }

    // --- firmware: a camera runs firmwareId; its model's newest is NEWEST_FIRMWARE

    // firmwareStatus bits: 1 a newer firmware exists, 2 it was ignored, 4 an update is under way
    private static void firmwareStatus(JsonObject device) {
        boolean newer = !NEWEST_FIRMWARE.equals(CloudStub.text(device, "firmwareId"));
        int ignored = device.has("firmwareStatus") ? device.get("firmwareStatus").getAsInt() & 2 : 0;
        int updating = otaPolls.containsKey(device.get("serialNumber").getAsString()) ? 4 : 0;
        device.addProperty("firmwareStatus", newer ? 1 | ignored | updating : 0);
        device.addProperty("newestFirmwareId", NEWEST_FIRMWARE);
    }

    private static JsonObject otaCheck(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        firmwareStatus(device);
        JsonObject detail = new JsonObject();
        detail.add("firmwareStatus", device.get("firmwareStatus"));
        detail.addProperty("newestFirmwareId", NEWEST_FIRMWARE);
        detail.addProperty("size", FIRMWARE_SIZE);
        JsonArray notes = new JsonArray();
        notes.add("Firmware " + NEWEST_FIRMWARE);
        detail.add("releaseNote", notes);
        JsonObject data = new JsonObject();
        data.add("list", detail);
        return CloudStub.result(0, data);
    }

    private static JsonObject startOta(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        otaPolls.put(device.get("serialNumber").getAsString(), 0);
        firmwareStatus(device);
        return CloudStub.result(0, otaStatusData(device, 0, 0));
    }

    // The camera downloads the firmware, then installs it and restarts with it: each poll finds it one step further
    private static JsonObject otaStatus(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        String sn = device.get("serialNumber").getAsString();
        Integer polls = otaPolls.get(sn);
        if (polls == null) {
            return CloudStub.result(0, otaStatusData(device, 0, 0));
        }
        polls++;
        otaPolls.put(sn, polls);
        if (polls >= 3) {
            otaPolls.remove(sn);
            device.addProperty("firmwareId", NEWEST_FIRMWARE);
            firmwareStatus(device);
            return CloudStub.result(0, otaStatusData(device, 3, FIRMWARE_SIZE));
        }
        return CloudStub.result(0, otaStatusData(device, polls, polls == 1 ? FIRMWARE_SIZE / 2 : FIRMWARE_SIZE));
    }

    private static JsonObject otaStatusData(JsonObject device, int status, long transferred) {
        JsonObject data = new JsonObject();
        data.add("serialNumber", device.get("serialNumber"));
        data.addProperty("otaStatus", status);
        data.addProperty("transferredSize", transferred);
        data.addProperty("totalSize", FIRMWARE_SIZE);
        return data;
    }

    private static JsonObject ignoreOta(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        firmwareStatus(device);
        device.addProperty("firmwareStatus", device.get("firmwareStatus").getAsInt() | 2);
        return CloudStub.result(0, null);
    }

    // The firmware versions that a camera of the model can be given
    private static JsonObject listFirmware(JsonObject user, JsonObject body) {
        JsonArray list = new JsonArray();
        for (String version : new String[]{"1.0.0", NEWEST_FIRMWARE}) {
            JsonObject firmware = new JsonObject();
            firmware.addProperty("version", version);
            firmware.addProperty("url", CloudStub.baseUrl + "/firmware/" + version);
            list.add(firmware);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return CloudStub.result(0, data);
    }

    private static void switchOf(JsonObject device, String attribute, JsonObject config, String field) {
        JsonElement value = value(device, attribute);
        if (value != null) {
            config.addProperty(field, value.getAsBoolean() ? 1 : 0);
        }
    }

    // Which objects the camera notifies about: each object and its kinds, all chosen on a new camera
    static Map<String, JsonObject> notificationsOf(JsonObject device) {
        return notifications.computeIfAbsent(device.get("serialNumber").getAsString(), sn -> {
            Map<String, JsonObject> all = new LinkedHashMap<>();
            for (String[] event : EVENTS) {
                JsonObject item = eventItem(event[0]);
                JsonArray kinds = new JsonArray();
                for (int i = 1; i < event.length; i++) {
                    kinds.add(eventItem(event[i]));
                }
                item.add("subEvent", kinds);
                all.put(event[0], item);
            }
            return all;
        });
    }

    private static JsonObject eventItem(String name) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("enable", true);
        item.addProperty("choice", true);
        return item;
    }

    private static JsonObject notificationSetting(JsonObject user, JsonObject body) {
        JsonArray data = new JsonArray();
        for (JsonObject device : devicesAskedFor(user, body)) {
            JsonObject info = new JsonObject();
            info.add("serialNumber", device.get("serialNumber"));
            info.add("list", CloudStub.arrayOf(notificationsOf(device).values()));
            data.add(info);
        }
        return CloudStub.result(0, data);
    }

    // The AI objects of the camera: an object is on while its notification is chosen
    private static JsonObject eventObjectSwitch(JsonObject user, JsonObject body) {
        JsonArray data = new JsonArray();
        for (JsonObject device : devicesAskedFor(user, body)) {
            JsonObject group = new JsonObject();
            group.add("serialNumber", device.get("serialNumber"));
            JsonArray list = new JsonArray();
            for (JsonObject event : notificationsOf(device).values()) {
                JsonObject item = new JsonObject();
                item.add("eventObject", event.get("name"));
                item.add("checked", event.get("choice"));
                list.add(item);
            }
            group.add("list", list);
            data.add(group);
        }
        return CloudStub.result(0, data);
    }

    // The devices named by serialNumber / serialNumbers, else all of the user's
    private static java.util.List<JsonObject> devicesAskedFor(JsonObject user, JsonObject body) {
        java.util.List<JsonObject> asked = new java.util.ArrayList<>();
        for (JsonObject device : CloudStub.ownDevices(user)) {
            String sn = device.get("serialNumber").getAsString();
            boolean named = sn.equals(CloudStub.text(body, "serialNumber", "sn"));
            if (body.has("serialNumbers")) {
                for (JsonElement e : body.getAsJsonArray("serialNumbers")) {
                    named |= sn.equals(e.getAsString());
                }
            }
            boolean any = !body.has("serialNumbers") && CloudStub.text(body, "serialNumber", "sn").isEmpty();
            if (named || any) {
                asked.add(device);
            }
        }
        return asked;
    }

    // A camera without a plan is offered one; with one, its plan shows
    private static JsonObject cloudServiceType(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        boolean vip = supports(device, "deviceInVip");
        JsonObject data = new JsonObject();
        data.addProperty("hasVip", vip);
        data.addProperty("vipNotifyShow", true);
        data.addProperty("vipTag", vip ? 3 : 1);
        return CloudStub.result(0, data);
    }

    // --- helpers

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field).deepCopy());
            }
        }
    }

    static JsonElement json(Object value) {
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }
}
