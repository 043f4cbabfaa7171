// The cloud API's stand-in: sharing a camera between accounts (see CloudStub).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The owner of a camera asks for a share id (its QR code), valid for ten minutes; a second account sends it back as
 * a request; the owner accepts (0), rejects (-1) or ignores (-2) the request; an accepted guest sees the camera in
 * its list until the owner removes it (or the guest leaves).
 */
public final class ShareAnswers extends CloudStub.Area {
    // Error codes that the app tells apart
    static final int SHARE_ID_EXPIRED = -2011;
    static final int SHARE_ID_UNKNOWN = -2012;
    static final int SHARE_OWN_DEVICE = -2013;
    static final int REQUEST_EXPIRED = -3012;
    static final long SHARE_ID_SECONDS = 600;

    // share id -> {serialNumber, adminId, expireTime}
    static final Map<String, JsonObject> shareIds = new LinkedHashMap<>();
    // request id -> {id, shareId, serialNumber, adminId, targetId, status}; status null while pending
    static final Map<Integer, JsonObject> requests = new LinkedHashMap<>();
    // serial number -> the ids of the users it is shared with
    static final Map<String, Set<Integer>> guests = new LinkedHashMap<>();

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/share/getShareToken":
                return shareToken(user, body);
            case "/share/requestShare":
                return requestShare(user, body);
            case "/share/getAllShareRequest":
                return CloudStub.result(0, CloudStub.listOf(pendingFor(user)));
            case "/share/handlerShareRequest":
                return handleRequest(user, body);
            case "/share/getDeviceSharedStatue":
                return sharedStatus(user, body);
            case "/share/cancelShareDevice":
                return cancelShare(user, body);
            case "/device/guestDeleteDevice":
                return leave(user, body);
            default:
                return null;
        }
    }

    @Override
    void reset() {
        shareIds.clear();
        requests.clear();
        guests.clear();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject shareToken(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        String shareId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JsonObject share = new JsonObject();
        share.add("serialNumber", device.get("serialNumber"));
        share.add("adminId", device.get("adminId"));
        share.addProperty("expireTime", now() + SHARE_ID_SECONDS);
        shareIds.put(shareId, share);
        JsonObject data = new JsonObject();
        data.addProperty("shareId", shareId);
        data.add("expireTime", share.get("expireTime"));
        return CloudStub.result(0, data);
    }

    private static JsonObject requestShare(JsonObject user, JsonObject body) {
        String shareId = CloudStub.text(body, "shareId");
        JsonObject share = shareIds.get(shareId);
        if (share == null || !CloudStub.devices.containsKey(share.get("serialNumber").getAsString())) {
            return CloudStub.result(SHARE_ID_UNKNOWN, null);
        }
        if (share.get("expireTime").getAsLong() < now()) {
            return CloudStub.result(SHARE_ID_EXPIRED, null);
        }
        if (share.get("adminId").getAsInt() == user.get("id").getAsInt()) {
            return CloudStub.result(SHARE_OWN_DEVICE, null);
        }
        int id = CloudStub.nextId++;
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        request.addProperty("shareId", shareId);
        request.add("serialNumber", share.get("serialNumber"));
        request.add("adminId", share.get("adminId"));
        request.add("targetId", user.get("id"));
        requests.put(id, request);
        return CloudStub.result(0, null);
    }

    // The owner's pending requests, as the request dialog shows them
    private static List<JsonObject> pendingFor(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject request : requests.values()) {
            if (!request.has("status") && request.get("adminId").getAsInt() == user.get("id").getAsInt()) {
                list.add(describe(request));
            }
        }
        return list;
    }

    private static JsonObject describe(JsonObject request) {
        JsonObject info = request.deepCopy();
        JsonObject device = CloudStub.devices.get(request.get("serialNumber").getAsString());
        if (device != null) {
            info.add("deviceName", device.get("deviceName"));
        }
        JsonObject target = HomeAnswers.accountById(request.get("targetId").getAsInt());
        if (target != null) {
            info.addProperty("targetName", nameOf(target));
            info.addProperty("targetEmail", CloudStub.text(target, "email", "account"));
        }
        JsonObject admin = HomeAnswers.accountById(request.get("adminId").getAsInt());
        if (admin != null) {
            info.addProperty("adminName", nameOf(admin));
            info.addProperty("adminEmail", CloudStub.text(admin, "email", "account"));
        }
        return info;
    }

    // The account's name, else its email (or phone)
    static String nameOf(JsonObject account) {
        return CloudStub.text(account, "name", "email", "account");
    }

    private static JsonObject handleRequest(JsonObject user, JsonObject body) {
        String id = CloudStub.text(body, "id");
        JsonObject request = id.matches("\\d+") ? requests.get(Integer.parseInt(id)) : null;
        if (request == null || request.get("adminId").getAsInt() != user.get("id").getAsInt()) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject share = shareIds.get(request.get("shareId").getAsString());
        if (request.has("status") || share == null || share.get("expireTime").getAsLong() < now()) {
            return CloudStub.result(REQUEST_EXPIRED, null);
        }
        int status = Integer.parseInt(CloudStub.text(body, "status").isEmpty() ? "-2" : CloudStub.text(body, "status"));
        request.addProperty("status", status);
        if (status == 0) {
            guests.computeIfAbsent(request.get("serialNumber").getAsString(), k -> new LinkedHashSet<>())
                    .add(request.get("targetId").getAsInt());
        }
        JsonArray handled = new JsonArray();
        handled.add(describe(request));
        JsonObject data = new JsonObject();
        data.add("list", handled);
        return CloudStub.result(0, data);
    }

    private static JsonObject sharedStatus(JsonObject user, JsonObject body) {
        String sn = CloudStub.text(body, "serialNumber", "sn");
        JsonObject device = CloudStub.devices.get(sn);
        if (device == null || !(device.get("adminId").getAsInt() == user.get("id").getAsInt()
                || guests.getOrDefault(sn, Set.of()).contains(user.get("id").getAsInt()))) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonArray list = new JsonArray();
        for (int guestId : guests.getOrDefault(sn, Set.of())) {
            JsonObject guest = HomeAnswers.accountById(guestId);
            if (guest != null) {
                JsonObject info = new JsonObject();
                info.addProperty("userId", guestId);
                info.addProperty("userName", nameOf(guest));
                info.addProperty("userEmail", CloudStub.text(guest, "email", "account"));
                info.addProperty("userAccount", CloudStub.text(guest, "email", "account"));
                info.addProperty("serialNumber", sn);
                list.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return CloudStub.result(0, data);
    }

    private static JsonObject cancelShare(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        String target = CloudStub.text(body, "targetId");
        Set<Integer> shared = device == null ? null : guests.get(device.get("serialNumber").getAsString());
        if (shared == null || !target.matches("\\d+") || !shared.remove(Integer.parseInt(target))) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        return CloudStub.result(0, null);
    }

    // A guest takes a shared camera out of its own list; an owner's camera goes on to be unbound
    private static JsonObject leave(JsonObject user, JsonObject body) {
        Set<Integer> shared = guests.get(CloudStub.text(body, "serialNumber", "sn"));
        if (shared != null && shared.remove(user.get("id").getAsInt())) {
            return CloudStub.result(0, null);
        }
        return null;
    }

    /** The cameras that other accounts share with the user. */
    static List<JsonObject> sharedWith(JsonObject user) {
        List<JsonObject> shared = new ArrayList<>();
        for (Iterator<Map.Entry<String, Set<Integer>>> it = guests.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Set<Integer>> e = it.next();
            JsonObject device = CloudStub.devices.get(e.getKey());
            if (device != null && e.getValue().contains(user.get("id").getAsInt())) {
                shared.add(device);
            }
        }
        return shared;
    }

    /** The owner's app asks for a share id of a camera (what the invite screen shows as a QR code). */
    public static String issueShareId(String serialNumber) {
        synchronized (CloudStub.LOCK) {
            JsonObject device = CloudStub.devices.get(serialNumber);
            JsonObject owner = HomeAnswers.accountById(device.get("adminId").getAsInt());
            JsonObject body = new JsonObject();
            body.addProperty("serialNumber", serialNumber);
            return shareToken(owner, body).getAsJsonObject("data").get("shareId").getAsString();
        }
    }

    /** A second account's phone sends a scanned share id; returns the cloud's result code. */
    public static int requestAs(String account, String shareId) {
        synchronized (CloudStub.LOCK) {
            JsonObject body = new JsonObject();
            body.addProperty("shareId", shareId);
            return requestShare(CloudStub.accounts.get(account.toLowerCase(java.util.Locale.US)), body).get("result").getAsInt();
        }
    }

    /** The owner accepts every pending request of a camera (as the request dialog does). */
    public static void approveAll(String serialNumber) {
        synchronized (CloudStub.LOCK) {
            for (JsonObject request : new ArrayList<>(requests.values())) {
                if (!request.has("status") && request.get("serialNumber").getAsString().equals(serialNumber)) {
                    JsonObject body = new JsonObject();
                    body.add("id", request.get("id"));
                    body.addProperty("status", 0);
                    handleRequest(HomeAnswers.accountById(request.get("adminId").getAsInt()), body);
                }
            }
        }
    }

    /** The pending requests of a camera. */
    public static int pendingRequests(String serialNumber) {
        synchronized (CloudStub.LOCK) {
            int count = 0;
            for (JsonObject request : requests.values()) {
                if (!request.has("status") && request.get("serialNumber").getAsString().equals(serialNumber)) {
                    count++;
                }
            }
            return count;
        }
    }

    /** Whether the camera is shared with the account. */
    public static boolean isSharedWith(String serialNumber, String account) {
        synchronized (CloudStub.LOCK) {
            JsonObject user = CloudStub.accounts.get(account.toLowerCase(java.util.Locale.US));
            return guests.getOrDefault(serialNumber, Set.of()).contains(user.get("id").getAsInt());
        }
    }
}
