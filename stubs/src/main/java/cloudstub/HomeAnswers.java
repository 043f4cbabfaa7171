// The cloud API's stand-in: the home screen's paths: houses, the camera list, covers, modes, do-not-disturb, offers (see CloudStub).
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

    // user id -> the user's houses, in the order they were made
    static final Map<Integer, List<JsonObject>> homes = new LinkedHashMap<>();

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/location/listHome":
                return CloudStub.result(0, CloudStub.arrayOf(homesOf(user)));
            case "/device/listDevice":
                return CloudStub.result(0, CloudStub.listOf(listDevice(user)));
            case "/device/deviceThumbImage":
                return CloudStub.result(0, covers(user));
            default:
                return null;
        }
    }

    @Override
    void reset() {
        homes.clear();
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

    // A copy of the camera with its house, location and cover filled in; userId is the viewer's
    static JsonObject asSeenBy(JsonObject user, JsonObject device) {
        JsonObject copy = device.deepCopy();
        JsonObject owner = accountById(device.get("adminId").getAsInt());
        if (owner != null) {
            JsonObject home = homeOf(owner, device);
            copy.add("homeId", home.get("homeId"));
            copy.add("homeName", home.get("homeName"));
            copy.addProperty("adminName", owner.get("name").getAsString());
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
