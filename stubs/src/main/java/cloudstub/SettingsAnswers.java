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
    static final int NO_SD_CARD = -2004;
    static final int FORMAT_FAILED = -101;
    static final int LOCATION_NAME_TAKEN = -2201;
    static final int LOCATION_IN_USE = -2202;
    // The newest firmware of each model, and its size in bytes
    static final String NEWEST_FIRMWARE = "1.1.0";
    static final long FIRMWARE_SIZE = 12L << 20;

    // serial number -> attribute name -> {name, value, options | intRange}
    static final Map<String, Map<String, JsonObject>> attributes = new LinkedHashMap<>();
    // serial number -> the notification setting: event name -> {name, enable, choice, subEvent}
    static final Map<String, Map<String, JsonObject>> notifications = new LinkedHashMap<>();
    // serial number -> the objects that the camera's AI looks for: object -> on
    static final Map<String, Map<String, Boolean>> aiObjects = new LinkedHashMap<>();
    // user id -> whether the user's notifications are grouped
    static final Map<String, Boolean> mergePush = new LinkedHashMap<>();
    // serial number -> the settings kept only in the user config (language, automatic updates)
    static final Map<String, JsonObject> configs = new LinkedHashMap<>();
    // serial number -> its activity zones, in the order they were drawn
    static final Map<String, java.util.List<JsonObject>> zones = new LinkedHashMap<>();
    // serial number -> its sleep plans, one entry a planned day ({period, planDay, startHour, ...})
    static final Map<String, java.util.List<JsonObject>> sleepPlans = new LinkedHashMap<>();
    // format queue id -> the polls of the SD card format under way
    static final Map<String, Integer> formats = new LinkedHashMap<>();
    // serial number -> the pictures taken by testing the shutter remote
    static final Map<String, Integer> shutterTests = new LinkedHashMap<>();
    // serial number -> the status polls of the pan and tilt calibration under way
    static final Map<String, Integer> calibrations = new LinkedHashMap<>();
    // user id -> the vehicles that the user's cameras have seen, by label id ({labelId, labelName, marked, images})
    static final Map<String, Map<String, JsonObject>> vehicles = new LinkedHashMap<>();
    // user id -> the vehicles notified about: "known" (marked) and "unknown" -> on
    static final Map<String, Map<String, Boolean>> vehicleNotify = new LinkedHashMap<>();
    // serial number -> the polls of the firmware update under way
    static final Map<String, Integer> otaPolls = new LinkedHashMap<>();
    // user id -> the cameras that the user added on their hotspots, by user serial number ({serialNumber, userSn,
    // settings, language, lastAct})
    static final Map<Integer, Map<String, JsonObject>> hotspotCameras = new LinkedHashMap<>();

    // A doorbell's ring tones, {id, name}
    private static final JsonObject[] RINGS = {ring(1, "Ding dong"), ring(2, "Chime"), ring(3, "Bell")};

    // The attributes of a camera: name, the support flag that it needs ("" none), value, and the values it takes
    // (options, or the largest of 0..n)
    private static final Object[][] ATTRIBUTES = {
            {"pirSwitch", "", true, null},
            {"pirSensitivity", "", "mid", new Object[]{"high", "mid", "low"}},
            {"pirRecordTime", "", 15, new Object[]{10, 15, 20, 30, 60}},
            {"pirCooldownSwitch", "", true, null},
            {"pirCooldownTime", "", 30, new Object[]{10, 30, 60, 180, 300}},
            {"motionAlertSwitch", "supportAlarm", false, null},
            {"alarmDuration", "supportAlarm", 10, new Object[]{5, 10, 30}},
            {"recLampSwitch", "supportRecLamp", true, null},
            {"voiceLanguage", "", "en", new Object[]{"en", "de", "fr", "es", "it"}},
            {"pushSwitch", "", true, null},
            {"videoResolution", "", "1920x1080", new Object[]{"1920x1080", "1280x720"}},
            {"videoFlipSwitch", "", false, null},
            {"videoWdrSwitch", "", false, null},
            {"videoAntiFlickerSwitch", "", false, null},
            {"videoAntiFlickerFrequency", "", 50, new Object[]{50, 60}},
            {"nightVisionSwitch", "", true, null},
            {"nightVisionSensitivity", "", "mid", new Object[]{"high", "mid", "low"}},
            {"nightVisionMode", "supportWhiteLight", "infrared", new Object[]{"infrared", "white"}},
            {"liveStreamCodec", "", "h264", new Object[]{"h264", "h265"}},
            {"timeWatermarkSwitch", "", true, null},
            {"logoWatermarkSwitch", "", true, null},
            {"video12HourSwitch", "", false, null},
            {"voiceVolume", "", 80, 100},
            {"alarmVolume", "supportAlarm", 80, 100},
            {"liveAudioSwitch", "", true, null},
            {"recordingAudioSwitch", "", true, null},
            {"liveSpeakerVolume", "", 60, 100},
            {"doorBellRing", "doorbell", RINGS[0], RINGS},
            {"antiDisassemblyAlarmSwitch", "doorbell", false, null},
            {"deviceCallNotifySwitch", "supportDeviceCall", true, null},
            {"mechanicalDingDongSwitch", "supportMechanicalDingDong", false, null},
            {"timedDormancySwitch", "supportSleep", false, null},
            {"chargeAutoPowerOnSwitch", "supportChargeAutoPowerOn", false, null},
            {"motionTrackingSwitch", "supportRotateCalibration", false, null},
            {"motionTriggeredFloodlightSwitch", "supportLight", true, null},
            {"floodlightMode", "supportLight", "auto", new Object[]{"auto", "always"}},
            {"motionFloodlightTimer", "supportLight", 60, new Object[]{30, 60, 180, 300}},
            {"floodlightScheduleSwitch", "supportLight", false, null},
            {"floodlightSchedulePlan", "supportLight", "[{\"startHour\":20,\"startMinute\":0,\"endHour\":6,\"endMinute\":0,\"luminance\":30}]", null},
            {"shutterRemoteFeatureSwitch", "supportShutterRemote", false, null},
            {"shutterMode", "supportShutterRemote", "SINGLE_SHOT", new Object[]{"SINGLE_SHOT", "BURST_SHOT"}},
            {"burstShootDuration", "supportShutterRemote", "5", new Object[]{"3", "5", "10"}},
    };

    // The user config's fields that the camera keeps as attributes: field, attribute; switches go as 1 and 0
    private static final String[][] CONFIG = {
            {"needMotion", "pirSwitch"}, {"needAlarm", "motionAlertSwitch"}, {"recLamp", "recLampSwitch"},
            {"needNightVision", "nightVisionSwitch"}, {"mirrorFlip", "videoFlipSwitch"},
            {"antiflickerSwitch", "videoAntiFlickerSwitch"}, {"antiflicker", "videoAntiFlickerFrequency"},
            {"motionTrack", "motionTrackingSwitch"}, {"videoSeconds", "pirRecordTime"}, {"alarmSeconds", "alarmDuration"},
            {"mechanicalDingDongSwitch", "mechanicalDingDongSwitch"}, {"chargeAutoPowerOnSwitch", "chargeAutoPowerOnSwitch"},
    };
    // motionSensitivity 1, 2, 3 is pirSensitivity high, mid, low
    private static final java.util.List<String> SENSITIVITY = java.util.Arrays.asList("high", "mid", "low");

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
     * flags given (e.g. "supportRecLamp", "supportSDCardSlot"; "doorbell" for a doorbell; a test that has paid for the
     * camera's plan may give "deviceInVip").
     */
    public static void addCamera(String account, String serialNumber, String name, String... supports) {
        CloudStub.addDevice(account, serialNumber, name);
        synchronized (CloudStub.LOCK) {
            JsonObject device = CloudStub.devices.get(serialNumber);
            for (Object[] field : MODEL) {
                device.add((String) field[0], json(field[1]));
            }
            device.addProperty("userSn", serialNumber);
            JsonObject model = new JsonObject();
            model.add("modelName", device.get("modelNo"));
            model.addProperty("canStandby", supports.length > 0 && java.util.Arrays.asList(supports).contains("supportBattery"));
            device.add("deviceModel", model);
            for (String support : supports) {
                device.addProperty(support, true);
            }
            if (supports(device, "doorbell")) {
                device.addProperty("modelCategory", 2);
            }
            if (supports(device, "supportSDCardSlot")) {
                // A card that is in, with room to spare
                JsonObject card = new JsonObject();
                card.addProperty("formatStatus", 0);
                card.addProperty("total", 30720);
                card.addProperty("used", 2048);
                device.add("sdCard", card);
            }
            if (supports(device, "supportLight")) {
                // A floodlight: switched by hand, with a brightness of 0..100
                JsonObject support = new JsonObject();
                support.addProperty("supportManualFloodlightSwitch", true);
                JsonObject range = new JsonObject();
                range.addProperty("min", 0);
                range.addProperty("max", 100);
                support.add("floodlightLuminanceRange", range);
                device.add("deviceSupport", support);
            }
            firmwareStatus(device);
        }
    }

    /** The value of a camera's setting, as the camera reports it (null when it has none). */
    public static String attribute(String serialNumber, String name) {
        synchronized (CloudStub.LOCK) {
            Map<String, JsonObject> own = attributes.get(serialNumber);
            JsonObject attribute = own == null ? null : own.get(name);
            return attribute == null ? null : attribute.get("value").getAsString();
        }
    }

    /** Whether the camera finished a pan and tilt calibration. */
    public static boolean calibrated(String serialNumber) {
        synchronized (CloudStub.LOCK) {
            return supports(CloudStub.devices.get(serialNumber), "calibrated");
        }
    }

    /** The pictures that testing the camera's shutter remote took. */
    public static int shutterTests(String serialNumber) {
        synchronized (CloudStub.LOCK) {
            return shutterTests.getOrDefault(serialNumber, 0);
        }
    }

    /**
     * A camera of the account saw a vehicle that it did not know: the service files it under a new label, with
     * the picture's address; another sighting of the same label adds a picture.
     */
    public static void seeVehicle(String account, String labelId, String imageUrl) {
        synchronized (CloudStub.LOCK) {
            JsonObject user = CloudStub.accounts.get(account.toLowerCase(java.util.Locale.US));
            Map<String, JsonObject> own = vehicles.computeIfAbsent(user.get("id").getAsString(), k -> new LinkedHashMap<>());
            JsonObject vehicle = own.computeIfAbsent(labelId, id -> {
                JsonObject v = new JsonObject();
                v.addProperty("labelId", id);
                v.addProperty("marked", false);
                v.addProperty("pushed", false);
                v.addProperty("coverImageUrl", imageUrl);
                v.add("images", new JsonArray());
                return v;
            });
            JsonObject image = new JsonObject();
            image.addProperty("id", labelId + "-" + vehicle.getAsJsonArray("images").size());
            image.addProperty("url", imageUrl);
            vehicle.getAsJsonArray("images").add(image);
        }
    }

    /** Whether the user is notified about vehicles that are "known" (marked) or "unknown". */
    public static boolean notifiesVehicles(String account, String mark) {
        synchronized (CloudStub.LOCK) {
            JsonObject user = CloudStub.accounts.get(account.toLowerCase(java.util.Locale.US));
            return vehicleNotify.getOrDefault(user.get("id").getAsString(), new LinkedHashMap<>()).getOrDefault(mark, true);
        }
    }

    /** The name that the user gave a vehicle (null when none, or when the label is gone). */
    public static String vehicleName(String account, String labelId) {
        synchronized (CloudStub.LOCK) {
            JsonObject user = CloudStub.accounts.get(account.toLowerCase(java.util.Locale.US));
            JsonObject vehicle = vehicles.getOrDefault(user.get("id").getAsString(), new LinkedHashMap<>()).get(labelId);
            return vehicle == null || !vehicle.has("labelName") ? null : vehicle.get("labelName").getAsString();
        }
    }

    @Override
    void reset() {
        attributes.clear();
        notifications.clear();
        configs.clear();
        mergePush.clear();
        aiObjects.clear();
        zones.clear();
        sleepPlans.clear();
        formats.clear();
        calibrations.clear();
        shutterTests.clear();
        vehicles.clear();
        vehicleNotify.clear();
        otaPolls.clear();
        hotspotCameras.clear();
    }

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/device/guestDeleteDevice":
                return guestDelete(user, body);
            case "/user/syncUserApDevices":
            case "/user/getUserApDevices":
            case "/user/deleteUserApDevices":
                return hotspotCameras(path, user, body);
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
            case "/device/updateMessageNotification/v2":
                return updateNotificationSetting(user, body);
            case "/user/queryMargePushSwitch": {
                JsonObject data = new JsonObject();
                data.addProperty("messageMergeSwitch", mergePush.getOrDefault(user.get("id").getAsString(), true));
                return CloudStub.result(0, data);
            }
            case "/user/updateMegerPushSwitch":
                if (!body.has("messageMergeSwitch")) {
                    return CloudStub.result(INVALID_VALUE, null);
                }
                mergePush.put(user.get("id").getAsString(), body.get("messageMergeSwitch").getAsBoolean());
                return CloudStub.result(0, null);
            case "/aiAssist/updateEventObjectSwitch":
                return updateEventObjectSwitch(user, body);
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
            case "/device/updateVideoResulution":
                return setAttribute(user, body, "videoResolution", body.get("recResolution"));
            case "/device/updatedefaultcodec": {
                JsonObject answer = setAttribute(user, body, "liveStreamCodec", body.get("codec"));
                if (answer.get("result").getAsInt() == 0) {
                    CloudStub.ownDevice(user, body).add("defaultCodec", body.get("codec").deepCopy());
                    JsonObject data = new JsonObject();
                    data.add("defaultCodec", body.get("codec"));
                    answer.add("data", data);
                }
                return answer;
            }
            case "/device/queryDeviceAudio":
            case "/device/updateDeviceAudio":
                return deviceAudio(path, user, body);
            case "/device/queryDoorbellConfig":
            case "/device/updateDoorbellConfig":
                return doorbellConfig(path, user, body);
            case "/device/setSleep":
            case "/device/getSleepPlanSwitchSetting":
            case "/device/getSleepPlan":
            case "/device/createSleepPlan":
            case "/device/editSleepPlan":
            case "/device/deleteSleepPlan":
                return sleep(path, user, body);
            case "/sdcard/startSDCardFormat":
            case "/sdcard/querySDCardFormat":
                return sdCardFormat(path, user, body);
            case "/device/startRotateCalibration":
            case "/device/getRotateCalibrationStatus":
            case "/device/rotateCalibrationTimeout":
                return calibration(path, user, body);
            case "/device/testShutter": {
                JsonObject device = CloudStub.ownDevice(user, body);
                if (device == null) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                // The camera takes a picture when its remote is on
                JsonElement on = value(device, "shutterRemoteFeatureSwitch");
                if (on == null || !on.getAsBoolean()) {
                    return CloudStub.result(UNKNOWN_SETTING, null);
                }
                shutterTests.merge(device.get("serialNumber").getAsString(), 1, Integer::sum);
                return CloudStub.result(0, null);
            }
            case "/aiAssist/queryCarMarks":
            case "/aiAssist/queryNotPushedCarMark":
            case "/aiAssist/updatePushedCarMark":
            case "/aiAssist/updateCarMarkName":
            case "/aiAssist/updateCarMarks":
                return carMarks(path, user, body);
            case "/device/queryNotifySetting":
            case "/device/updateNotifySetting":
                return vehicleNotifySetting(path, user, body);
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

    // --- a camera shared with the user, removed by the user (the owner keeps it)

    private static JsonObject guestDelete(JsonObject user, JsonObject body) {
        synchronized (CloudStub.LOCK) {
            java.util.Set<Integer> guests = ShareAnswers.guests.get(CloudStub.text(body, "serialNumber"));
            if (guests == null || !guests.remove(user.get("id").getAsInt())) {
                return CloudStub.result(CloudStub.NOT_FOUND, null);
            }
            return CloudStub.result(0, null);
        }
    }

    /** Shares the camera with another account (as its owner does from the app). */
    public static void share(String serialNumber, String guestAccount) {
        synchronized (CloudStub.LOCK) {
            JsonObject guest = CloudStub.accounts.get(guestAccount.toLowerCase(java.util.Locale.US));
            if (guest == null || !CloudStub.devices.containsKey(serialNumber)) {
                throw new IllegalArgumentException("no account " + guestAccount + " or camera " + serialNumber);
            }
            ShareAnswers.guests.computeIfAbsent(serialNumber, sn -> new java.util.LinkedHashSet<>())
                    .add(guest.get("id").getAsInt());
        }
    }

    // --- the cameras that a user added on their own hotspots (no cloud account of their own): the app keeps them on
    // the phone and copies them to the cloud, so that another phone of the user lists them too

    private static JsonObject hotspotCameras(String path, JsonObject user, JsonObject body) {
        synchronized (CloudStub.LOCK) {
            Map<String, JsonObject> own = hotspotCameras.computeIfAbsent(user.get("id").getAsInt(),
                    id -> new LinkedHashMap<>());
            if (path.endsWith("getUserApDevices")) {
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                for (JsonObject camera : own.values()) {
                    list.add(camera.deepCopy());
                }
                return CloudStub.result(0, CloudStub.listOf(list));
            }
            if (path.endsWith("deleteUserApDevices")) {
                if (body.has("userSnList") && body.get("userSnList").isJsonArray()) {
                    for (JsonElement userSn : body.getAsJsonArray("userSnList")) {
                        own.remove(userSn.getAsString());
                    }
                }
                return CloudStub.result(0, null);
            }
            // sync: each item carries the camera as the phone keeps it, as JSON, in its "serialNumber"
            if (!body.has("list") || !body.get("list").isJsonArray()) {
                return CloudStub.result(INVALID_VALUE, null);
            }
            for (JsonElement item : body.getAsJsonArray("list")) {
                JsonObject camera;
                try {
                    camera = com.google.gson.JsonParser.parseString(
                            item.getAsJsonObject().get("serialNumber").getAsString()).getAsJsonObject();
                } catch (RuntimeException e) {
                    return CloudStub.result(INVALID_VALUE, null);
                }
                if (!camera.has("userSn")) {
                    return CloudStub.result(INVALID_VALUE, null);
                }
                JsonObject kept = new JsonObject();
                kept.add("serialNumber", camera.get("serialNumber"));
                kept.add("userSn", camera.get("userSn"));
                kept.addProperty("settings", camera.toString());
                kept.add("language", camera.get("apLanguage"));
                kept.addProperty("lastAct", System.currentTimeMillis() / 1000);
                own.put(camera.get("userSn").getAsString(), kept);
            }
            return CloudStub.result(0, null);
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
                if (a[3] instanceof Integer) {
                    JsonObject range = new JsonObject();
                    range.addProperty("min", 0);
                    range.addProperty("max", (Integer) a[3]);
                    attribute.add("intRange", range);
                } else if (a[3] != null) {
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
        // What every camera of the model does, and what its support flags add
        fixed.addProperty("supportTimeWatermark", true);
        fixed.addProperty("supportLogoWatermark", true);
        fixed.addProperty("supportPirAi", true);
        fixed.addProperty("supportWhiteLight", supports(device, "supportWhiteLight"));
        fixed.addProperty("supportOtaAutoUpgrade", supports(device, "supportOtaAutoUpgrade"));
        fixed.addProperty("canStandby", supports(device, "supportBattery") ? 1 : 0);
        fixed.addProperty("macAddress", String.format("02:00:00:%02x:%02x:%02x", (device.get("serialNumber").getAsString().hashCode() >> 16) & 255,
                (device.get("serialNumber").getAsString().hashCode() >> 8) & 255, device.get("serialNumber").getAsString().hashCode() & 255));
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
                JsonObject attribute = own.get(CloudStub.text(c, "name"));
                attribute.add("value", kept(attribute, c.get("value")));
            }
        }
        return CloudStub.result(0, null);
    }

    // One attribute set through a path of its own
    private static JsonObject setAttribute(JsonObject user, JsonObject body, String name, JsonElement value) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject attribute = attributesOf(device).get(name);
        if (attribute == null) {
            return CloudStub.result(UNKNOWN_SETTING, null);
        }
        if (!accepts(attribute, value)) {
            return CloudStub.result(INVALID_VALUE, null);
        }
        attribute.add("value", value.deepCopy());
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
            return option(attribute, value) != null;
        }
        if (attribute.has("intRange")) {
            JsonObject range = attribute.getAsJsonObject("intRange");
            int v = value.getAsInt();
            return v >= range.get("min").getAsInt() && v <= range.get("max").getAsInt();
        }
        return true;
    }

    // The option that a value names: the option itself, or the {id, name} option of that id
    private static JsonElement option(JsonObject attribute, JsonElement value) {
        for (JsonElement option : attribute.getAsJsonArray("options")) {
            JsonElement key = option.isJsonObject() ? option.getAsJsonObject().get("id") : option;
            if (key.getAsString().equals(value.getAsString())) {
                return option;
            }
        }
        return null;
    }

    // What the camera keeps of a value that it takes: the {id, name} option that an id names, else the value
    private static JsonElement kept(JsonObject attribute, JsonElement value) {
        JsonElement option = attribute.has("options") ? option(attribute, value) : null;
        return option != null && option.isJsonObject() ? option.deepCopy() : value.deepCopy();
    }

    private static JsonObject ring(int id, String name) {
        JsonObject ring = new JsonObject();
        ring.addProperty("id", id);
        ring.addProperty("name", name);
        return ring;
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
        for (String[] pair : CONFIG) {
            JsonElement value = value(device, pair[1]);
            if (value != null) {
                config.add(pair[0], value.getAsJsonPrimitive().isBoolean()
                        ? new JsonPrimitive(value.getAsBoolean() ? 1 : 0) : value.deepCopy());
            }
        }
        JsonElement sensitivity = value(device, "pirSensitivity");
        if (sensitivity != null) {
            config.addProperty("motionSensitivity", 1 + SENSITIVITY.indexOf(sensitivity.getAsString()));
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
        // The config's fields that the camera keeps as attributes; it takes all or none
        Map<JsonObject, JsonElement> changes = new LinkedHashMap<>();
        for (String[] pair : CONFIG) {
            JsonObject attribute = attributesOf(device).get(pair[1]);
            if (body.has(pair[0]) && !body.get(pair[0]).isJsonNull() && attribute != null) {
                JsonElement value = attribute.get("value").getAsJsonPrimitive().isBoolean()
                        ? new JsonPrimitive(body.get(pair[0]).getAsInt() == 1) : body.get(pair[0]).deepCopy();
                if (!accepts(attribute, value)) {
                    return CloudStub.result(INVALID_VALUE, null);
                }
                changes.put(attribute, value);
            }
        }
        if (body.has("motionSensitivity") && attributesOf(device).containsKey("pirSensitivity")) {
            int level = body.get("motionSensitivity").getAsInt();
            if (level < 1 || level > SENSITIVITY.size()) {
                return CloudStub.result(INVALID_VALUE, null);
            }
            changes.put(attributesOf(device).get("pirSensitivity"), new JsonPrimitive(SENSITIVITY.get(level - 1)));
        }
        for (Map.Entry<JsonObject, JsonElement> change : changes.entrySet()) {
            change.getKey().add("value", change.getValue());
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

    // --- vehicle marks: the user names and marks the vehicles that the cameras saw, merges and deletes them

    private static JsonObject carMarks(String path, JsonObject user, JsonObject body) {
        Map<String, JsonObject> own = vehicles.computeIfAbsent(user.get("id").getAsString(), k -> new LinkedHashMap<>());
        switch (path) {
            case "/aiAssist/queryCarMarks":
                return CloudStub.result(0, CloudStub.arrayOf(own.values()));
            case "/aiAssist/queryNotPushedCarMark": {
                java.util.List<JsonObject> fresh = new java.util.ArrayList<>();
                for (JsonObject v : own.values()) {
                    if (!v.get("pushed").getAsBoolean()) {
                        fresh.add(v);
                    }
                }
                return CloudStub.result(0, CloudStub.arrayOf(fresh));
            }
            case "/aiAssist/updatePushedCarMark":
                for (JsonElement id : body.has("labelIds") ? body.getAsJsonArray("labelIds") : new JsonArray()) {
                    if (own.containsKey(id.getAsString())) {
                        own.get(id.getAsString()).addProperty("pushed", true);
                    }
                }
                return CloudStub.result(0, null);
            case "/aiAssist/updateCarMarkName": {
                JsonObject vehicle = own.get(CloudStub.text(body, "labelId"));
                if (vehicle == null) {
                    return CloudStub.result(CloudStub.NOT_FOUND, null);
                }
                if (CloudStub.text(body, "labelName").trim().isEmpty()) {
                    return CloudStub.result(INVALID_VALUE, null);
                }
                vehicle.addProperty("labelName", CloudStub.text(body, "labelName").trim());
                vehicle.addProperty("marked", true);
                return CloudStub.result(0, null);
            }
            default: {
                for (String field : new String[]{"markLabelIds", "unmarkLabelIds", "deleteLabelIds"}) {
                    for (JsonElement id : body.has(field) ? body.getAsJsonArray(field) : new JsonArray()) {
                        JsonObject vehicle = own.get(id.getAsString());
                        if (vehicle == null) {
                            continue;
                        }
                        if (field.equals("deleteLabelIds")) {
                            own.remove(id.getAsString());
                        } else {
                            vehicle.addProperty("marked", field.equals("markLabelIds"));
                        }
                    }
                }
                JsonObject deletedImages = body.has("deleteLabelImages") ? body.getAsJsonObject("deleteLabelImages") : new JsonObject();
                for (Map.Entry<String, JsonElement> e : deletedImages.entrySet()) {
                    JsonObject vehicle = own.get(e.getKey());
                    if (vehicle != null) {
                        JsonArray kept = new JsonArray();
                        for (JsonElement image : vehicle.getAsJsonArray("images")) {
                            if (!e.getValue().getAsJsonArray().contains(image.getAsJsonObject().get("id"))) {
                                kept.add(image);
                            }
                        }
                        vehicle.add("images", kept);
                    }
                }
                // A merge moves the pictures of the source label into the destination
                for (JsonElement m : body.has("merges") ? body.getAsJsonArray("merges") : new JsonArray()) {
                    JsonObject from = own.remove(CloudStub.text(m.getAsJsonObject(), "srcId"));
                    JsonObject into = own.get(CloudStub.text(m.getAsJsonObject(), "desId"));
                    if (from != null && into != null) {
                        into.getAsJsonArray("images").addAll(from.getAsJsonArray("images"));
                    }
                }
                return CloudStub.result(0, null);
            }
        }
    }

    private static JsonObject vehicleNotifySetting(String path, JsonObject user, JsonObject body) {
        Map<String, Boolean> notify = vehicleNotify.computeIfAbsent(user.get("id").getAsString(), k -> {
            Map<String, Boolean> n = new LinkedHashMap<>();
            n.put("known", true);
            n.put("unknown", true);
            return n;
        });
        if (path.endsWith("updateNotifySetting")) {
            for (JsonElement o : body.has("options") ? body.getAsJsonArray("options") : new JsonArray()) {
                String mark = CloudStub.text(o.getAsJsonObject(), "mark");
                if (!notify.containsKey(mark)) {
                    return CloudStub.result(UNKNOWN_SETTING, null);
                }
                notify.put(mark, o.getAsJsonObject().get("checked").getAsBoolean());
            }
            return CloudStub.result(0, null);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Boolean> e : notify.entrySet()) {
            JsonObject model = new JsonObject();
            model.addProperty("mark", e.getKey());
            model.addProperty("eventObject", "vehicle");
            model.addProperty("checked", e.getValue());
            data.add(model);
        }
        return CloudStub.result(0, data);
    }

    // --- SD card: formatting empties the card; the camera is done on the second poll

    private static JsonObject sdCardFormat(String path, JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        if (path.endsWith("startSDCardFormat")) {
            JsonObject card = device.has("sdCard") ? device.getAsJsonObject("sdCard") : null;
            if (card == null || card.get("formatStatus").getAsInt() == 1) {
                return CloudStub.result(NO_SD_CARD, null);
            }
            String queueId = "format-" + CloudStub.nextId++;
            formats.put(queueId, 0);
            return CloudStub.result(0, new JsonPrimitive(queueId));
        }
        Integer polls = formats.get(CloudStub.text(body, "queueId"));
        if (polls == null) {
            return CloudStub.result(FORMAT_FAILED, null);
        }
        if (polls == 0) {
            formats.put(CloudStub.text(body, "queueId"), 1);
            return CloudStub.result(1, null);
        }
        formats.remove(CloudStub.text(body, "queueId"));
        JsonObject card = device.getAsJsonObject("sdCard");
        card.addProperty("formatStatus", 0);
        card.addProperty("used", 0);
        return CloudStub.result(0, null);
    }

    /** Puts an SD card in the camera (sizes in MB; formatStatus 0 ready, 1 none, 13 to be formatted). */
    public static void insertSdCard(String serialNumber, int formatStatus, int total, int used) {
        synchronized (CloudStub.LOCK) {
            JsonObject card = new JsonObject();
            card.addProperty("formatStatus", formatStatus);
            card.addProperty("total", total);
            card.addProperty("used", used);
            CloudStub.devices.get(serialNumber).add("sdCard", card);
        }
    }

    // --- pan and tilt: the camera turns to its ends and back; it is done on the third status poll

    private static JsonObject calibration(String path, JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        if (!supports(device, "supportRotateCalibration")) {
            return CloudStub.result(UNKNOWN_SETTING, null);
        }
        String sn = device.get("serialNumber").getAsString();
        JsonObject data = new JsonObject();
        switch (path) {
            case "/device/startRotateCalibration":
                calibrations.put(sn, 0);
                data.addProperty("calibrationFinished", false);
                return CloudStub.result(0, data);
            case "/device/rotateCalibrationTimeout":
                // The app gave up waiting: the camera stops
                calibrations.remove(sn);
                return CloudStub.result(0, null);
            default:
                Integer polls = calibrations.get(sn);
                boolean finished = polls == null || polls >= 2;
                if (polls != null) {
                    if (finished) {
                        calibrations.remove(sn);
                        device.addProperty("calibrated", true);
                    } else {
                        calibrations.put(sn, polls + 1);
                    }
                }
                data.addProperty("calibrationFinished", finished);
                return CloudStub.result(0, data);
        }
    }

    // --- sleep: the camera sleeps now (deviceStatus 3), or at the times of its plans while its plan switch is on

    private static JsonObject sleep(String path, JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        java.util.List<JsonObject> plans = sleepPlans.computeIfAbsent(device.get("serialNumber").getAsString(),
                sn -> new java.util.ArrayList<>());
        switch (path) {
            case "/device/setSleep":
                if (!supports(device, "supportSleep")) {
                    return CloudStub.result(UNKNOWN_SETTING, null);
                }
                boolean asleep = body.has("enable") && body.get("enable").getAsBoolean();
                device.addProperty("deviceStatus", asleep ? 3 : 0);
                device.addProperty("awake", asleep ? 0 : 1);
                return CloudStub.result(0, null);
            case "/device/getSleepPlanSwitchSetting": {
                JsonElement on = value(device, "timedDormancySwitch");
                return CloudStub.result(0, new JsonPrimitive(on != null && on.getAsBoolean() ? 1 : 0));
            }
            case "/device/getSleepPlan":
                return CloudStub.result(0, CloudStub.arrayOf(plans));
            case "/device/deleteSleepPlan": {
                String period = CloudStub.text(body, "period");
                return plans.removeIf(p -> p.get("period").getAsString().equals(period))
                        ? CloudStub.result(0, null) : CloudStub.result(CloudStub.NOT_FOUND, null);
            }
            default: {
                JsonArray days = body.has("planStartDay") && body.get("planStartDay").isJsonArray()
                        ? body.getAsJsonArray("planStartDay") : new JsonArray();
                if (days.size() == 0) {
                    return CloudStub.result(INVALID_VALUE, null);
                }
                int period;
                if (path.endsWith("editSleepPlan")) {
                    String edited = CloudStub.text(body, "period");
                    if (!plans.removeIf(p -> p.get("period").getAsString().equals(edited))) {
                        return CloudStub.result(CloudStub.NOT_FOUND, null);
                    }
                    period = Integer.parseInt(edited);
                } else {
                    period = 0;
                    for (JsonObject p : plans) {
                        period = Math.max(period, p.get("period").getAsInt());
                    }
                    period++;
                }
                for (JsonElement day : days) {
                    JsonObject entry = new JsonObject();
                    entry.add("serialNumber", device.get("serialNumber"));
                    entry.addProperty("period", period);
                    entry.add("planDay", day.deepCopy());
                    for (String field : new String[]{"startHour", "startMinute", "endHour", "endMinute"}) {
                        entry.add(field, body.has(field) ? body.get(field).deepCopy() : new JsonPrimitive(0));
                    }
                    plans.add(entry);
                }
                return CloudStub.result(0, null);
            }
        }
    }

    // --- audio and doorbell: the same attributes under the names of their own paths

    private static final String[][] AUDIO = {{"liveAudioToggleOn", "liveAudioSwitch"},
            {"recordingAudioToggleOn", "recordingAudioSwitch"}, {"liveSpeakerVolume", "liveSpeakerVolume"},
            {"doorBellRingKey", "doorBellRing"}};

    private static JsonObject deviceAudio(String path, JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        Map<String, JsonObject> own = attributesOf(device);
        if (path.endsWith("updateDeviceAudio")) {
            JsonObject audio = body.has("deviceAudio") ? body.getAsJsonObject("deviceAudio") : new JsonObject();
            for (String[] pair : AUDIO) {
                if (audio.has(pair[0]) && !audio.get(pair[0]).isJsonNull()
                        && (own.get(pair[1]) == null || !accepts(own.get(pair[1]), audio.get(pair[0])))) {
                    return CloudStub.result(INVALID_VALUE, null);
                }
            }
            for (String[] pair : AUDIO) {
                if (audio.has(pair[0]) && !audio.get(pair[0]).isJsonNull()) {
                    own.get(pair[1]).add("value", kept(own.get(pair[1]), audio.get(pair[0])));
                }
            }
            return CloudStub.result(0, null);
        }
        JsonObject audio = new JsonObject();
        for (String[] pair : AUDIO) {
            if (own.containsKey(pair[1])) {
                // The ring tone goes by its id
                JsonElement value = own.get(pair[1]).get("value");
                audio.add(pair[0], value.isJsonObject() ? value.getAsJsonObject().get("id").deepCopy() : value.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("deviceAudio", audio);
        return CloudStub.result(0, data);
    }

    // The doorbell sounds its alarm when it is taken off the wall
    private static JsonObject doorbellConfig(String path, JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject attribute = attributesOf(device).get("antiDisassemblyAlarmSwitch");
        if (attribute == null) {
            return CloudStub.result(UNKNOWN_SETTING, null);
        }
        if (path.endsWith("updateDoorbellConfig")) {
            JsonObject config = body.has("doorbellConfig") ? body.getAsJsonObject("doorbellConfig") : new JsonObject();
            if (!config.has("alarmWhenRemoveToggleOn")) {
                return CloudStub.result(INVALID_VALUE, null);
            }
            attribute.add("value", config.get("alarmWhenRemoveToggleOn").deepCopy());
            device.add("alarmWhenRemoveToggleOn", config.get("alarmWhenRemoveToggleOn").deepCopy());
            return CloudStub.result(0, null);
        }
        JsonObject config = new JsonObject();
        config.add("alarmWhenRemoveToggleOn", attribute.get("value"));
        JsonObject data = new JsonObject();
        data.add("doorbellConfig", config);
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

    // The objects chosen (eventObjects) and, for each, its kinds chosen (eventObjectType)
    private static JsonObject updateNotificationSetting(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        Map<String, JsonObject> own = notificationsOf(device);
        JsonArray chosen = body.has("eventObjects") ? body.getAsJsonArray("eventObjects") : new JsonArray();
        JsonObject kinds = body.has("eventObjectType") ? body.getAsJsonObject("eventObjectType") : new JsonObject();
        for (JsonElement name : chosen) {
            if (!own.containsKey(name.getAsString())) {
                return CloudStub.result(UNKNOWN_SETTING, null);
            }
        }
        for (JsonObject event : own.values()) {
            String name = event.get("name").getAsString();
            event.addProperty("choice", chosen.contains(new JsonPrimitive(name)));
            if (kinds.has(name)) {
                for (JsonElement kind : event.getAsJsonArray("subEvent")) {
                    JsonObject k = kind.getAsJsonObject();
                    k.addProperty("choice", kinds.getAsJsonArray(name).contains(k.get("name")));
                }
            }
        }
        return CloudStub.result(0, null);
    }

    /** Whether the camera notifies about the object (a kind when given, e.g. "vehicle", "vehicle_enter"). */
    public static boolean notifies(String serialNumber, String object, String kind) {
        synchronized (CloudStub.LOCK) {
            JsonObject event = notifications.get(serialNumber).get(object);
            if (kind == null) {
                return event.get("choice").getAsBoolean();
            }
            for (JsonElement k : event.getAsJsonArray("subEvent")) {
                if (k.getAsJsonObject().get("name").getAsString().equals(kind)) {
                    return k.getAsJsonObject().get("choice").getAsBoolean();
                }
            }
            return false;
        }
    }

    /** Whether the camera's AI looks for the object ("person", "pet", "vehicle", "package"). */
    public static boolean looksFor(String serialNumber, String object) {
        synchronized (CloudStub.LOCK) {
            Map<String, Boolean> objects = aiObjects.get(serialNumber);
            return objects == null || Boolean.TRUE.equals(objects.get(object));
        }
    }

    // The objects that the camera's AI looks for, all on in a new camera
    static Map<String, Boolean> aiObjectsOf(JsonObject device) {
        return aiObjects.computeIfAbsent(device.get("serialNumber").getAsString(), sn -> {
            Map<String, Boolean> all = new LinkedHashMap<>();
            for (String[] event : EVENTS) {
                all.put(event[0], true);
            }
            return all;
        });
    }

    private static JsonObject eventObjectSwitch(JsonObject user, JsonObject body) {
        JsonArray data = new JsonArray();
        for (JsonObject device : devicesAskedFor(user, body)) {
            JsonObject group = new JsonObject();
            group.add("serialNumber", device.get("serialNumber"));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Boolean> object : aiObjectsOf(device).entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("eventObject", object.getKey());
                item.addProperty("checked", object.getValue());
                list.add(item);
            }
            group.add("list", list);
            data.add(group);
        }
        return CloudStub.result(0, data);
    }

    // The camera looks for the objects switched on; a notification can only be chosen for an object it looks for
    private static JsonObject updateEventObjectSwitch(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        Map<String, Boolean> objects = aiObjectsOf(device);
        JsonArray list = body.has("list") ? body.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : list) {
            if (!objects.containsKey(CloudStub.text(e.getAsJsonObject(), "eventObject"))) {
                return CloudStub.result(UNKNOWN_SETTING, null);
            }
        }
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            boolean on = item.has("checked") && item.get("checked").getAsBoolean();
            objects.put(CloudStub.text(item, "eventObject"), on);
            JsonObject notification = notificationsOf(device).get(CloudStub.text(item, "eventObject"));
            if (notification != null) {
                notification.addProperty("enable", on);
            }
        }
        return CloudStub.result(0, null);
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
        if (value instanceof JsonElement) {
            return ((JsonElement) value).deepCopy();
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }
}
