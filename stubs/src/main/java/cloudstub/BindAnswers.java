// The cloud API's stand-in: adding a camera: bind codes, bind state (see CloudStub).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Knows the cameras that were made (their user SN, serial number and model, as the maker registers
 * them), hands out bind codes and bind operations to a signed-in user, and keeps each operation's
 * step until a camera that was given the operation (over BLE, its hotspot, a QR code or the LAN)
 * says that it is online; the camera is then bound to that user and listed with its devices.
 */
public final class BindAnswers extends CloudStub.Area {

    // The error codes that the bind pages check
    public static final int DEVICE_NOT_READY = -3012;
    public static final int OPERATION_UNKNOWN = -3011;

    // user SN -> the camera as it was made
    private static final Map<String, JsonObject> made = new LinkedHashMap<>();
    // operation id -> the bind operation (user id, bind code, network, step, serial number)
    private static final Map<String, JsonObject> operations = new LinkedHashMap<>();
    // SIM card id -> the card and its carrier settings
    private static final Map<String, JsonObject> simCards = new LinkedHashMap<>();
    // model -> the help center's article on setting it up
    private static final Map<String, String> courses = new LinkedHashMap<>();
    // the bind errors that users reported with the code on their camera: {userId, serialNumber, errorCode}
    private static final java.util.List<JsonObject> errorReports = new java.util.ArrayList<>();

    @Override
    JsonObject answer(String path, JsonObject user, String token, JsonObject body) {
        switch (path) {
            case "/bind/queryBindCode":
                // A code that the app puts into the bind operations it asks for next
                return CloudStub.result(0, new JsonPrimitive(UUID.randomUUID().toString().substring(0, 8)));
            case "/device/queryDeviceManufactureInfo":
                return manufactureInfo(CloudStub.text(body, "userSn"));
            case "/device/queryDeviceUserSn":
                return deviceUserSn(CloudStub.text(body, "userSn"));
            case "/device/queryFoundDeviceInfo":
                return foundDeviceInfo(body);
            case "/bind/queryDeviceBindByApText":
                return apText(user, body);
            case "/bind/queryDeviceBindCodeByte":
            case "/bind/queryCableOptionId":
            case "/bind/getSimpleQrImage":
            case "/bind/getSimpleQrImageNew":
                return qrCode(user, body);
            case "/bind/bindCheck":
                return bindCheck(user, body);
            case "/bind/getBindDeviceId": {
                JsonObject operation = ownOperation(user, body);
                if (operation == null) {
                    return CloudStub.result(OPERATION_UNKNOWN, null);
                }
                JsonElement sn = operation.get("serialNumber");
                return sn == null ? CloudStub.result(DEVICE_NOT_READY, null) : CloudStub.result(0, sn);
            }
            case "/bind/deviceBindInit":
                return bindInit(user, body);
            case "/bind/bindComplete": {
                JsonObject operation = ownOperation(user, body);
                if (operation == null) {
                    return CloudStub.result(OPERATION_UNKNOWN, null);
                }
                operation.addProperty("completeCode", CloudStub.text(body, "code"));
                return CloudStub.result(0, null);
            }
            case "/user/querySim4GCardInfo": {
                JsonObject card = simCards.get(CloudStub.text(body, "iccid"));
                return card == null ? CloudStub.result(CloudStub.NOT_FOUND, null) : CloudStub.result(0, card.deepCopy());
            }
            case "/bind/uploadSN": {
                JsonObject report = new JsonObject();
                report.addProperty("userId", user.get("id").getAsInt());
                report.addProperty("serialNumber", CloudStub.text(body, "serialNumber"));
                report.addProperty("errorCode", body.has("errorCode") ? body.get("errorCode").getAsInt() : 0);
                errorReports.add(report);
                return CloudStub.result(0, null);
            }
            case "/zendesk/deviceModelNo": {
                // The article of the scanned camera's model; an unknown code gets none
                JsonObject camera = madeBy(CloudStub.text(body, "serialNumber"));
                String course = camera == null ? null : courses.get(camera.get("modelNo").getAsString());
                JsonObject data = new JsonObject();
                data.addProperty("zendesk", course == null ? "" : course);
                return CloudStub.result(0, data);
            }
            default:
                return null;
        }
    }

    @Override
    void reset() {
        made.clear();
        operations.clear();
        simCards.clear();
        courses.clear();
        errorReports.clear();
    }

    /** The help center publishes the article on setting up a model (its path, as /hc/en-us/articles/...). */
    public static void publishCourse(String modelNo, String articlePath) {
        synchronized (CloudStub.LOCK) {
            courses.put(modelNo, articlePath);
        }
    }

    /** The bind errors reported with a camera's code, as "serial number:error code". */
    public static java.util.List<String> errorReports() {
        synchronized (CloudStub.LOCK) {
            java.util.List<String> reports = new java.util.ArrayList<>();
            for (JsonObject r : errorReports) {
                reports.add(r.get("serialNumber").getAsString() + ":" + r.get("errorCode").getAsInt());
            }
            return reports;
        }
    }

    // A camera by the code on its label: its user SN or its serial number
    private static JsonObject madeBy(String code) {
        for (JsonObject camera : made.values()) {
            if (code.equals(camera.get("userSn").getAsString()) || code.equals(camera.get("serialNumber").getAsString())) {
                return camera;
            }
        }
        return null;
    }

    /**
     * The maker registers a camera it made: the cloud then answers the app's questions about it.
     * apInfo is the hotspot's {"ssid", "password"} as JSON (and "safePassword" for a camera that works on its own
     * hotspot alone), or null for a camera without one.
     */
    public static void registerCamera(String userSn, String serialNumber, String modelNo, String macAddress,
                                      String apInfo) {
        synchronized (CloudStub.LOCK) {
            JsonObject camera = new JsonObject();
            camera.addProperty("userSn", userSn);
            camera.addProperty("serialNumber", serialNumber);
            camera.addProperty("modelNo", modelNo);
            camera.addProperty("displayModelNo", modelNo);
            camera.addProperty("macAddress", macAddress);
            camera.addProperty("wiredMacAddress", macAddress);
            camera.addProperty("wireMacAddress", macAddress);
            if (apInfo != null) {
                camera.addProperty("apInfo", apInfo);
            }
            camera.addProperty("produced", true);
            made.put(userSn, camera);
        }
    }

    /** The carrier registers a SIM card with its access point settings. */
    public static void registerSimCard(String iccid, int simStatus, String apn, String mcc, String mnc) {
        synchronized (CloudStub.LOCK) {
            JsonObject card = new JsonObject();
            card.addProperty("iccid", iccid);
            card.addProperty("simStatus", simStatus);
            card.addProperty("apn", apn);
            card.addProperty("mcc", mcc);
            card.addProperty("mnc", mnc);
            simCards.put(iccid, card);
        }
    }

    /**
     * What a camera tells the cloud once it is online with the network it was given: the operation
     * id or bind code it got from the app, its serial number and the step it reached (1 on the
     * Wi-Fi, 2 found, 3 registered, 4 ready). From step 3 on it is bound to the operation's user.
     * Returns false when the cloud knows no such operation or code.
     */
    public static boolean reportBindStep(String operationOrCode, String serialNumber, int step) {
        synchronized (CloudStub.LOCK) {
            JsonObject operation = operations.get(operationOrCode);
            if (operation == null) {
                for (JsonObject o : operations.values()) {
                    if (operationOrCode.equals(CloudStub.text(o, "bindCode"))) {
                        operation = o;
                    }
                }
            }
            if (operation == null) {
                return false;
            }
            operation.addProperty("serialNumber", serialNumber);
            operation.addProperty("deviceBindStep", Math.max(step, operation.get("deviceBindStep").getAsInt()));
            if (step >= 3) {
                bind(operation, serialNumber);
            }
            return true;
        }
    }

    // --- answers

    private static JsonObject manufactureInfo(String userSn) {
        JsonObject camera = made.get(userSn);
        if (camera == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject info = camera.deepCopy();
        info.addProperty("imageUrl", "");
        info.remove("userSn");
        return CloudStub.result(0, info);
    }

    // An older camera sends its whole advertisement; its first 19 characters are the user SN
    private static JsonObject deviceUserSn(String advertisement) {
        String userSn = advertisement.length() > 19 ? advertisement.substring(0, 19) : advertisement;
        JsonObject camera = made.get(userSn);
        if (camera == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject apInfo = camera.deepCopy();
        apInfo.addProperty("icon", "");
        apInfo.addProperty("smallIcon", "");
        apInfo.addProperty("supportApSetWifi", camera.has("apInfo") ? 1 : 0);
        // A camera that works on its own hotspot alone has a safe password for it
        apInfo.addProperty("supportApConnect", camera.has("apInfo")
                && JsonParser.parseString(camera.get("apInfo").getAsString()).getAsJsonObject().has("safePassword") ? 1 : 0);
        // Its advertisement carries its bind state after the user SN
        apInfo.addProperty("apRuleTextDeviceStatePosition", "19-21");
        JsonObject data = new JsonObject();
        data.add("deviceApInfo", apInfo);
        return CloudStub.result(0, data);
    }

    private static JsonObject foundDeviceInfo(JsonObject body) {
        JsonArray found = new JsonArray();
        JsonElement userSns = body.get("userSns");
        if (userSns != null && userSns.isJsonArray()) {
            for (JsonElement sn : userSns.getAsJsonArray()) {
                JsonObject camera = made.get(sn.getAsString());
                if (camera != null) {
                    JsonObject one = new JsonObject();
                    one.addProperty("modelNo", camera.get("modelNo").getAsString());
                    one.addProperty("icon", "");
                    one.addProperty("smallIcon", "");
                    found.add(one);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("devices", found);
        return CloudStub.result(0, data);
    }

    // The text that the app hands a camera over BLE or its hotspot: the operation and the network
    private static JsonObject apText(JsonObject user, JsonObject body) {
        JsonObject operation = newOperation(user, body);
        JsonObject data = new JsonObject();
        data.addProperty("operationId", operation.get("operationId").getAsString());
        data.addProperty("bindText", bindText(operation));
        JsonObject bindJson = new JsonObject();
        bindJson.addProperty("e", "prod");
        data.addProperty("bindJson", bindJson.toString());
        return CloudStub.result(0, data);
    }

    // A QR code that a camera can read: the same text as a picture (a wired or 4G camera gets no network)
    private static JsonObject qrCode(JsonObject user, JsonObject body) {
        JsonObject operation = newOperation(user, body);
        String text = bindText(operation);
        JsonObject data = new JsonObject();
        data.addProperty("operationId", operation.get("operationId").getAsString());
        data.addProperty("contents", text);
        int size = body.has("width") && body.get("width").getAsInt() > 0 ? Math.min(body.get("width").getAsInt(), 600) : 300;
        data.addProperty("image", qrImage(text, size));
        return CloudStub.result(0, data);
    }

    private static JsonObject bindCheck(JsonObject user, JsonObject body) {
        JsonObject operation = ownOperation(user, body);
        if (operation == null) {
            return CloudStub.result(OPERATION_UNKNOWN, null);
        }
        int step = operation.get("deviceBindStep").getAsInt();
        if (step == 0) {
            // No camera has shown the operation yet
            return CloudStub.result(DEVICE_NOT_READY, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("serialNumber", CloudStub.text(operation, "serialNumber"));
        data.addProperty("deviceBindStep", step);
        data.addProperty("opretionId", operation.get("operationId").getAsString());
        return CloudStub.result(0, data);
    }

    // The bound camera's name and the user's locations, for the naming page
    private static JsonObject bindInit(JsonObject user, JsonObject body) {
        JsonObject device = CloudStub.ownDevice(user, body);
        if (device == null) {
            return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("deviceName", CloudStub.text(device, "deviceName"));
        data.add("locationDOList", CloudStub.arrayOf(CloudStub.ownLocations(user)));
        data.addProperty("firmwareStatus", 0);
        return CloudStub.result(0, data);
    }

    // --- operations

    private static JsonObject newOperation(JsonObject user, JsonObject body) {
        JsonObject operation = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "");
        operation.addProperty("operationId", id);
        operation.addProperty("userId", user.get("id").getAsInt());
        String code = CloudStub.text(body, "bindCode");
        operation.addProperty("bindCode", code.isEmpty() ? id.substring(0, 8) : code);
        operation.addProperty("networkName", CloudStub.text(body, "networkName"));
        operation.addProperty("password", CloudStub.text(body, "password"));
        operation.addProperty("codeType", CloudStub.text(body, "codeType"));
        operation.addProperty("deviceNetType", CloudStub.text(body, "deviceNetType"));
        operation.addProperty("userSn", CloudStub.text(body, "userSn"));
        operation.addProperty("deviceBindStep", 0);
        operations.put(id, operation);
        return operation;
    }

    private static JsonObject ownOperation(JsonObject user, JsonObject body) {
        JsonObject operation = operations.get(CloudStub.text(body, "operationId"));
        return operation != null && operation.get("userId").getAsInt() == user.get("id").getAsInt() ? operation : null;
    }

    // {"o": operation, "c": bind code, "s": network, "p": password}; an old QR code sends the network in Base64
    private static String bindText(JsonObject operation) {
        JsonObject text = new JsonObject();
        text.addProperty("o", operation.get("operationId").getAsString());
        text.addProperty("c", operation.get("bindCode").getAsString());
        String ssid = operation.get("networkName").getAsString();
        String password = operation.get("password").getAsString();
        if ("0".equals(operation.get("codeType").getAsString())) {
            ssid = new String(Base64.getDecoder().decode(ssid), java.nio.charset.StandardCharsets.UTF_8);
            password = new String(Base64.getDecoder().decode(password), java.nio.charset.StandardCharsets.UTF_8);
        }
        text.addProperty("s", ssid);
        text.addProperty("p", password);
        return text.toString();
    }

    /** The network and operation that a bind text names, as a camera reads it. */
    public static JsonObject readBindText(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static void bind(JsonObject operation, String serialNumber) {
        JsonObject device = CloudStub.devices.get(serialNumber);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("serialNumber", serialNumber);
            CloudStub.devices.put(serialNumber, device);
        }
        JsonObject camera = null;
        for (JsonObject c : made.values()) {
            if (serialNumber.equals(c.get("serialNumber").getAsString())) {
                camera = c;
            }
        }
        int userId = operation.get("userId").getAsInt();
        if (!device.has("userId") || device.get("userId").getAsInt() != userId) {
            // A new owner: the camera's name starts as its model's
            device.addProperty("deviceName", camera == null ? serialNumber : camera.get("displayModelNo").getAsString());
        }
        device.addProperty("userId", userId);
        device.addProperty("adminId", userId);
        if (camera != null) {
            device.addProperty("modelNo", camera.get("modelNo").getAsString());
            device.addProperty("userSn", camera.get("userSn").getAsString());
        }
        device.addProperty("networkName", operation.get("networkName").getAsString());
        // Bound, the camera is on line for live view and tells the cloud what it supports
        LiveAnswers.setOnline(serialNumber, true);
    }

    private static String qrImage(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException("QR code", e);
        }
    }
}
