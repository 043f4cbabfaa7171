// The camera stand-in's own state for adding it to an account: what it is, the Wi-Fi networks in its range,
// and joining one of them with the network and bind operation that the app hands it (see README).
package camerastub;

import cloudstub.BindAnswers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A camera as the bind pages meet it. It is registered with the cloud stand-in as its maker would,
 * sees the Wi-Fi networks that a test puts in its range, and once it is given a network, a password
 * and a bind operation it joins the network and tells the cloud that it is online, so that the cloud
 * binds it to the account that asked for the operation (step by step: on the Wi-Fi at once, the cloud a few
 * seconds later, as a camera reaches it). Its network state uses the codes that the app reads from a camera: 0 online, 1 not
 * set up, 3 joining, 4 network not found, 5 wrong password, 14 no mobile network.
 */
public abstract class BindableCamera {
    public static final int NET_ONLINE = 0;
    public static final int NET_NOT_SET = 1;
    public static final int NET_JOINING = 3;
    public static final int NET_NO_AP = 4;
    public static final int NET_WRONG_PASSWORD = 5;
    public static final int NET_NO_MOBILE_NETWORK = 14;

    public final String userSn;
    public final String serialNumber;
    public final String modelNo;
    public final String macAddress;

    // ssid -> password of the networks that the camera can reach
    final Map<String, String> networks = new LinkedHashMap<>();
    final Map<String, Integer> signals = new LinkedHashMap<>();

    volatile int netState = NET_NOT_SET;
    volatile String ssid = "";
    volatile String password = "";
    volatile String operation = "";
    // What the camera logged about its last failed join (a JSON record), until the app reads it
    volatile String failureLog = "";

    BindableCamera(String userSn, String serialNumber, String modelNo, String macAddress, String apInfo) {
        this.userSn = userSn;
        this.serialNumber = serialNumber;
        this.modelNo = modelNo;
        this.macAddress = macAddress;
        BindAnswers.registerCamera(userSn, serialNumber, modelNo, macAddress, apInfo);
    }

    /** Puts a Wi-Fi network in the camera's range. */
    public BindableCamera withNetwork(String ssid, String password, int rssi) {
        networks.put(ssid, password);
        signals.put(ssid, rssi);
        return this;
    }

    /** Whether the camera reaches the cloud without Wi-Fi (a SIM card, a network cable). */
    boolean reachesCloudWithoutWifi() {
        return false;
    }

    /** Whether the SIM card reaches the mobile network with the access point the camera was given. */
    boolean cellularReady() {
        return true;
    }

    public int netState() {
        return netState;
    }

    /** The network that the camera was last given. */
    public String ssid() {
        return ssid;
    }

    /**
     * The camera's lens sees a QR code (the app's page on the phone's screen): it reads the network, password and
     * bind operation from it and joins. Returns the network state it reached, or -1 when the picture holds no code.
     */
    public int scanQrCode(android.graphics.Bitmap screen) {
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        String text;
        try {
            text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                            screen.getWidth(), screen.getHeight(), pixels)))).getText();
        } catch (com.google.zxing.ReaderException e) {
            return -1;
        }
        com.google.gson.JsonObject bind = BindAnswers.readBindText(text);
        return join(bind.get("s").getAsString(), bind.get("p").getAsString(), bind.get("o").getAsString());
    }

    /**
     * Joins the network with the password it was given; when it gets online it tells the cloud the
     * steps it passes with the operation id or bind code that came with the network.
     */
    int join(String ssid, String password, String operationOrCode) {
        this.ssid = ssid == null ? "" : ssid;
        this.password = password == null ? "" : password;
        this.operation = operationOrCode == null ? "" : operationOrCode;
        netState = NET_JOINING;
        String expected = networks.get(this.ssid);
        if (this.ssid.isEmpty() && reachesCloudWithoutWifi()) {
            // No Wi-Fi given: a camera with a SIM card goes online over the mobile network (when its
            // access point works), one on a network cable over the cable
            expected = cellularReady() ? this.password : null;
        }
        if (expected == null && this.ssid.isEmpty() && reachesCloudWithoutWifi()) {
            netState = NET_NO_MOBILE_NETWORK;
            logFailure("no mobile network");
        } else if (expected == null) {
            netState = NET_NO_AP;
            logFailure("network not found");
        } else if (!expected.equals(this.password)) {
            netState = NET_WRONG_PASSWORD;
            logFailure("wrong password");
        } else {
            // On the Wi-Fi, then found, registered and ready, as a camera reaches the cloud step by step
            Thread online = new Thread(() -> {
                for (int step = 1; step <= 4; step++) {
                    if (!BindAnswers.reportBindStep(this.operation, serialNumber, step)) {
                        // The cloud refuses an operation it never gave out: online, but not bound
                        break;
                    }
                    // Joining the Wi-Fi and reaching the cloud takes a few seconds; the later steps follow quickly
                    pause(step == 1 ? JOIN_MILLIS : STEP_MILLIS);
                }
                netState = NET_ONLINE;
            }, "camera-" + serialNumber);
            online.setDaemon(true);
            online.start();
        }
        return netState;
    }

    // The camera's record of a failed join: the log key, its network state as the error code, the message and itself
    private void logFailure(String message) {
        com.google.gson.JsonObject log = new com.google.gson.JsonObject();
        log.addProperty("key", "device_bind_failed");
        log.addProperty("error_code", netState);
        log.addProperty("error_msg", message);
        log.addProperty("sn", serialNumber);
        log.addProperty("m_no", modelNo);
        failureLog = log.toString();
    }

    private static final long JOIN_MILLIS = 4000;
    private static final long STEP_MILLIS = 400;

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
