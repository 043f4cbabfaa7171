// The cloud API's stand-in: the home screen's paths: houses, the camera list, covers, modes, offers (see CloudStub); do-not-disturb is AppAnswers'.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Each account has its houses (the first, "Home", has the account's id as its id, as CloudStub's own answer gives);
 * a camera belongs to a house (its homeId, else the owner's first house) and to a location of it. The camera list
 * names both, and the cameras shared with the user come with it (ShareAnswers). A camera's newest cover is an image
 * that this server serves under /cover/.
 */
public final class HomeAnswers extends CloudStub.Area {
    private static final String COVER_PATH = "/cover/";

    // The modes that every house has, by id
    private static final String[] MODE_KEYS = {"away", "home", "disarmed"};
    private static final int DISARMED = 3;

    // user id -> the user's houses, in the order they were made
    static final Map<Integer, List<JsonObject>> homes = new LinkedHashMap<>();
    // the cameras whose siren sounds
    static final java.util.Set<String> sirens = new java.util.LinkedHashSet<>();
    // house id / mode id / serial number -> the camera's attributes in that mode, as the app set them
    static final Map<String, JsonArray> modeAttributes = new LinkedHashMap<>();
    // account id -> the offers (creatives) that the service has for the user, each {slotName, solution}
    static final Map<Integer, List<JsonObject>> offers = new LinkedHashMap<>();

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/location/listHome":
                return CloudStub.result(0, CloudStub.arrayOf(homesOf(user)));
            case "/device/listDevice":
                return CloudStub.result(0, CloudStub.listOf(listDevice(user)));
            case "/device/selectsingledevice":
                return singleDevice(user, body);
            case "/user/getCreativeList":
            case "/user/getSolutionInfo":
                return CloudStub.result(0, offersFor(user, body));
            case "/vip/noThanksPay":
                return declineOffer(user, body);
            case "/device/deviceThumbImage":
                return CloudStub.result(0, covers(user));
            case "/device/doAlarm":
            case "/device/cancelAlarm":
                return siren(path, user, body);
            case "/deviceManage/listHomeMode":
                return CloudStub.result(0, homeModes(user));
            case "/deviceManage/SecurityModes":
                return switchMode(user, body);
            case "/deviceManage/getSecurityModeSettings":
                return modeSettings(user, body);
            case "/deviceManage/modifySecurityModeSettings":
                return modifyModeSettings(user, body);
            default:
                return null;
        }
    }

    @Override
    void reset() {
        homes.clear();
        modeAttributes.clear();
        sirens.clear();
        offers.clear();
    }


    // --- houses and the camera list

    static List<JsonObject> homesOf(JsonObject user) {
        int userId = user.get("id").getAsInt();
        return homes.computeIfAbsent(userId, id -> {
            List<JsonObject> list = new ArrayList<>();
            list.add(home(id, "Home"));
            return list;
        });
    }

    private static JsonObject home(int id, String name) {
        JsonObject home = new JsonObject();
        home.addProperty("homeId", id);
        home.addProperty("homeName", name);
        return home;
    }

    private static JsonObject homeOf(JsonObject owner, JsonObject device) {
        List<JsonObject> own = homesOf(owner);
        if (device.has("homeId")) {
            for (JsonObject home : own) {
                if (home.get("homeId").getAsInt() == device.get("homeId").getAsInt()) {
                    return home;
                }
            }
        }
        return own.get(0);
    }

    /** The user's own cameras and those shared with the user, as the user sees them. */
    static List<JsonObject> listDevice(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject device : CloudStub.ownDevices(user)) {
            list.add(asSeenBy(user, device));
        }
        for (JsonObject device : ShareAnswers.sharedWith(user)) {
            list.add(asSeenBy(user, device));
        }
        return list;
    }

    // One camera, as the camera list gives it
    private static JsonObject singleDevice(JsonObject user, JsonObject body) {
        for (JsonObject device : listDevice(user)) {
            if (device.get("serialNumber").getAsString().equals(CloudStub.text(body, "serialNumber", "sn"))) {
                return CloudStub.result(0, device);
            }
        }
        return CloudStub.result(CloudStub.NOT_FOUND, null);
    }

    // A copy of the camera with its house, location and cover filled in; userId is the viewer's
    static JsonObject asSeenBy(JsonObject user, JsonObject device) {
        JsonObject copy = device.deepCopy();
        JsonObject owner = accountById(device.get("adminId").getAsInt());
        if (owner != null) {
            JsonObject home = homeOf(owner, device);
            copy.add("homeId", home.get("homeId"));
            copy.add("homeName", home.get("homeName"));
            copy.addProperty("adminName", ShareAnswers.nameOf(owner));
            copy.addProperty("adminAccount", owner.get("account").getAsString());
        }
        if (device.has("locationId") && !device.has("locationName")) {
            JsonObject location = CloudStub.locations.get(device.get("locationId").getAsInt());
            if (location != null && location.has("locationName")) {
                copy.add("locationName", location.get("locationName"));
            }
        }
        copy.addProperty("userId", user.get("id").getAsInt());
        return copy;
    }

    static JsonObject accountById(int id) {
        for (JsonObject account : CloudStub.accounts.values()) {
            if (account.get("id").getAsInt() == id) {
                return account;
            }
        }
        return null;
    }

    /** Adds a house to an account, as the app's house page does; returns its id. */
    public static int addHome(String account, String name) {
        synchronized (CloudStub.LOCK) {
            int id = CloudStub.nextId++;
            homesOf(CloudStub.accounts.get(account.toLowerCase(java.util.Locale.US))).add(home(id, name));
            return id;
        }
    }

    /** Moves a camera to another house of its owner. */
    public static void moveToHome(String serialNumber, int homeId) {
        synchronized (CloudStub.LOCK) {
            CloudStub.devices.get(serialNumber).addProperty("homeId", homeId);
        }
    }

    /** Puts a camera in a location of its owner's house, making the location when the house has none of that name. */
    public static void placeDevice(String serialNumber, String locationName) {
        synchronized (CloudStub.LOCK) {
            JsonObject device = CloudStub.devices.get(serialNumber);
            int adminId = device.get("adminId").getAsInt();
            JsonObject location = null;
            for (JsonObject l : CloudStub.locations.values()) {
                if (l.get("adminId").getAsInt() == adminId && locationName.equals(CloudStub.text(l, "locationName"))) {
                    location = l;
                }
            }
            if (location == null) {
                location = new JsonObject();
                location.addProperty("id", CloudStub.nextId++);
                location.addProperty("adminId", adminId);
                location.addProperty("locationName", locationName);
                CloudStub.locations.put(location.get("id").getAsInt(), location);
            }
            device.add("locationId", location.get("id"));
            device.addProperty("locationName", locationName);
        }
    }

    // --- the siren: the owner or a guest of the camera sounds or stops it

    private static JsonObject siren(String path, JsonObject user, JsonObject body) {
        String sn = CloudStub.text(body, "serialNumber", "sn");
        boolean mine = false;
        for (JsonObject device : listDevice(user)) {
            mine |= device.get("serialNumber").getAsString().equals(sn);
        }
        if (!mine) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        if (path.endsWith("doAlarm")) {
            sirens.add(sn);
        } else {
            sirens.remove(sn);
        }
        return CloudStub.result(0, null);
    }

    /** Whether the camera's siren sounds. */
    public static boolean sirenSounding(String serialNumber) {
        synchronized (CloudStub.LOCK) {
            return sirens.contains(serialNumber);
        }
    }

    // --- scene modes: each house has away, home and disarmed; a new house is disarmed

    private static JsonArray homeModes(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject home : homesOf(user)) {
            JsonObject data = new JsonObject();
            data.add("homeId", home.get("homeId"));
            data.add("homeName", home.get("homeName"));
            data.addProperty("selectedModeId", selectedMode(home));
            JsonArray modes = new JsonArray();
            for (int i = 0; i < MODE_KEYS.length; i++) {
                JsonObject mode = new JsonObject();
                mode.addProperty("id", i + 1);
                mode.addProperty("key", MODE_KEYS[i]);
                modes.add(mode);
            }
            data.add("securityModes", modes);
            list.add(data);
        }
        return list;
    }

    private static int selectedMode(JsonObject home) {
        return home.has("selectedModeId") ? home.get("selectedModeId").getAsInt() : DISARMED;
    }

    private static JsonObject ownHome(JsonObject user, JsonObject body) {
        String id = CloudStub.text(body, "homeId");
        for (JsonObject home : homesOf(user)) {
            if (home.get("homeId").getAsString().equals(id)) {
                return home;
            }
        }
        return null;
    }

    private static int modeOf(JsonObject body, String field) {
        String id = CloudStub.text(body, field);
        return id.matches("[1-3]") ? Integer.parseInt(id) : 0;
    }

    private static JsonObject switchMode(JsonObject user, JsonObject body) {
        JsonObject home = ownHome(user, body);
        int mode = modeOf(body, "selectedModeId");
        if (home == null || mode == 0) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        home.addProperty("selectedModeId", mode);
        return CloudStub.result(0, null);
    }

    // The cameras of the house with their attributes in the mode: motion detection is on unless the house is
    // disarmed, until the app changes it
    private static JsonObject modeSettings(JsonObject user, JsonObject body) {
        JsonObject home = ownHome(user, body);
        int mode = modeOf(body, "selectedModeId");
        if (home == null || mode == 0) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonArray cameras = new JsonArray();
        for (JsonObject device : CloudStub.ownDevices(user)) {
            JsonObject seen = asSeenBy(user, device);
            if (!seen.get("homeId").equals(home.get("homeId"))) {
                continue;
            }
            JsonObject camera = new JsonObject();
            for (String field : new String[]{"serialNumber", "deviceName", "online", "deviceStatus", "icon"}) {
                if (seen.has(field)) {
                    camera.add(field, seen.get(field));
                }
            }
            JsonArray attributes = modeAttributes.get(home.get("homeId") + "/" + mode + "/" + seen.get("serialNumber").getAsString());
            if (attributes == null || CloudStub.text(body, "preset").equals("true")) {
                attributes = new JsonArray();
                JsonObject motion = new JsonObject();
                motion.addProperty("name", "motionDetection");
                motion.addProperty("value", mode != DISARMED);
                JsonArray options = new JsonArray();
                options.add(true);
                options.add(false);
                motion.add("options", options);
                attributes.add(motion);
            }
            camera.add("modifiableAttributes", attributes);
            cameras.add(camera);
        }
        JsonObject data = new JsonObject();
        data.add("homeId", home.get("homeId"));
        data.addProperty("securityModeId", mode);
        data.add("cameraList", cameras);
        data.add("modifiableAttributes", new JsonArray());
        return CloudStub.result(0, data);
    }

    private static JsonObject modifyModeSettings(JsonObject user, JsonObject body) {
        JsonObject home = ownHome(user, body);
        int mode = modeOf(body, "securityModeId");
        if (home == null || mode == 0 || !body.has("cameraList")) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        for (com.google.gson.JsonElement element : body.getAsJsonArray("cameraList")) {
            JsonObject camera = element.getAsJsonObject();
            JsonObject device = CloudStub.ownDevice(user, camera);
            if (device == null) {
                return CloudStub.result(CloudStub.NOT_FOUND, null);
            }
            modeAttributes.put(home.get("homeId") + "/" + mode + "/" + device.get("serialNumber").getAsString(),
                    camera.getAsJsonArray("modifiableAttributes").deepCopy());
        }
        return CloudStub.result(0, null);
    }

    /** The mode a house of the account is in. */
    public static int selectedMode(String account, int homeId) {
        synchronized (CloudStub.LOCK) {
            for (JsonObject home : homesOf(CloudStub.accounts.get(account.toLowerCase(java.util.Locale.US)))) {
                if (home.get("homeId").getAsInt() == homeId) {
                    return selectedMode(home);
                }
            }
            return 0;
        }
    }

    // --- offers: a slot's creative (its solution) holds a text and the link it opens; one the user declined is not
    // offered again

    /** The service offers the user a creative in a slot (home_promo_banner, home_promo_popup): a text with its link. */
    public static void addOffer(String account, String slotName, int solutionId, String text, String link) {
        synchronized (CloudStub.LOCK) {
            JsonObject item = new JsonObject();
            item.addProperty("value", text);
            item.addProperty("action", link);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject media = new JsonObject();
            media.addProperty("mediaType", "text");
            media.add("mediaItem", items);
            JsonArray mediaList = new JsonArray();
            mediaList.add(media);
            JsonObject moduleData = new JsonObject();
            moduleData.add("mediaList", mediaList);
            JsonArray moduleDataList = new JsonArray();
            moduleDataList.add(moduleData);
            JsonObject module = new JsonObject();
            module.add("moduleData", moduleDataList);
            JsonArray modules = new JsonArray();
            modules.add(module);
            JsonObject solution = new JsonObject();
            solution.addProperty("solutionId", String.valueOf(solutionId));
            solution.addProperty("experimentKey", "offer-" + solutionId);
            solution.add("modules", modules);
            JsonObject offer = new JsonObject();
            offer.addProperty("slotName", slotName);
            offer.add("solution", solution);
            offers.computeIfAbsent(CloudStub.accounts.get(account.toLowerCase(java.util.Locale.US)).get("id").getAsInt(),
                    id -> new ArrayList<>()).add(offer);
        }
    }

    // The offers in the slots asked (slotNames), or the one of a slot and solution (spuCode, packageId)
    private static JsonObject offersFor(JsonObject user, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonObject offer : offers.getOrDefault(user.get("id").getAsInt(), new ArrayList<>())) {
            String slot = offer.get("slotName").getAsString();
            String solutionId = offer.getAsJsonObject("solution").get("solutionId").getAsString();
            boolean asked = body.has("slotNames") ? body.getAsJsonArray("slotNames").contains(new com.google.gson.JsonPrimitive(slot))
                    : slot.equals(CloudStub.text(body, "spuCode")) && solutionId.equals(CloudStub.text(body, "packageId"));
            if (asked && !offer.has("declined")) {
                list.add(offer.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("solutionInfoList", list);
        return data;
    }

    private static JsonObject declineOffer(JsonObject user, JsonObject body) {
        for (JsonObject offer : offers.getOrDefault(user.get("id").getAsInt(), new ArrayList<>())) {
            if (offer.get("slotName").getAsString().equals(CloudStub.text(body, "slotName"))
                    && offer.getAsJsonObject("solution").get("solutionId").getAsString().equals(CloudStub.text(body, "solutionId"))) {
                offer.addProperty("declined", true);
                return CloudStub.result(0, null);
            }
        }
        return CloudStub.result(CloudStub.NOT_FOUND, null);
    }

    // --- covers

    /** The camera uploads a new cover (as it does after an event): its time is now. */
    public static void uploadCover(String serialNumber) {
        synchronized (CloudStub.LOCK) {
            JsonObject device = CloudStub.devices.get(serialNumber);
            device.addProperty("thumbImgTime", System.currentTimeMillis() / 1000);
            device.addProperty("thumbImgUrl", CloudStub.baseUrl + COVER_PATH + serialNumber + ".jpg");
        }
    }

    private static JsonArray covers(JsonObject user) {
        JsonArray covers = new JsonArray();
        for (JsonObject device : listDevice(user)) {
            if (device.has("thumbImgUrl")) {
                JsonObject cover = new JsonObject();
                cover.add("serialNumber", device.get("serialNumber"));
                cover.add("lastPushImageUrl", device.get("thumbImgUrl"));
                cover.add("lastPushTime", device.get("thumbImgTime"));
                covers.add(cover);
            }
        }
        return covers;
    }

    /** The cover image of a camera that has one (a JPEG in a colour of its own), or null when the path names none. */
    static byte[] image(String path) {
        if (!path.startsWith(COVER_PATH)) {
            return null;
        }
        String sn = path.substring(COVER_PATH.length()).replaceAll("\\.jpg$", "");
        synchronized (CloudStub.LOCK) {
            JsonObject device = CloudStub.devices.get(sn);
            if (device == null || !device.has("thumbImgUrl")) {
                return null;
            }
        }
        BufferedImage picture = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((sn.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
