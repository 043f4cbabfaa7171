// The camera stand-in with a Wi-Fi hotspot: an older camera that advertises over BLE, lets the phone join its
// hotspot through Robolectric's connectivity shadows and takes the bind text on its TCP port on this machine; one that
// also works on its own hotspot alone runs its websocket there (see README).
package camerastub;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import cloudstub.BindAnswers;

/**
 * A camera that is set up over its own Wi-Fi hotspot. The phone finds it over BLE ("AIC" advertisement), asks the
 * system for its hotspot by name and password (a WifiNetworkSpecifier request), and the camera's hotspot answers
 * that request as the radio would: the network becomes available and the phone's Wi-Fi info names the hotspot
 * until the app lets it go. On its hotspot the camera listens on TCP port 23450 at an address of this machine
 * (a loopback address of its own, hotspotAddress(), which the app's setting camera.ap.host points at): it reads one
 * line, the bind text that the cloud made (network, password, operation), answers one line and joins that network.
 * A camera that works on its own hotspot alone (it has a safe password for it) runs its websocket there
 * (camerastub.Camera's, at the address and port that the app's settings acmecam.ap.address and acmecam.ap.port point
 * at): the phone reads its identity, and may change its hotspot's password to the safe one.
 */
public final class HotspotCamera extends BleCamera {
    public static final int PORT = 23450;

    private static final Map<String, HotspotCamera> hotspots = new ConcurrentHashMap<>();

    public final String apSsid;
    private volatile String apPassword;
    private final String safePassword;
    private int localPort;
    private final String address;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ConnectivityManager.NetworkCallback> joined = new ArrayList<>();
    private final List<ConnectivityManager.NetworkCallback> refused = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private WifiInfo before;
    private ServerSocket server;

    public HotspotCamera(String userSn, String serialNumber, String modelNo, String macAddress, String apSsid,
                         String apPassword) {
        this(userSn, serialNumber, modelNo, macAddress, apSsid, apPassword, null);
    }

    /** A camera that works on its own hotspot alone; the app switches its hotspot to the safe password. */
    public HotspotCamera(String userSn, String serialNumber, String modelNo, String macAddress, String apSsid,
                         String apPassword, String safePassword) {
        super(userSn, serialNumber, modelNo, macAddress, apInfo(apSsid, apPassword, safePassword), true);
        this.apSsid = apSsid;
        this.apPassword = apPassword;
        this.safePassword = safePassword;
        ThreadLocalRandom random = ThreadLocalRandom.current();
        this.address = "127." + random.nextInt(1, 255) + "." + random.nextInt(1, 255) + "." + random.nextInt(1, 255);
    }

    private static String apInfo(String ssid, String password, String safePassword) {
        JsonObject info = new JsonObject();
        info.addProperty("ssid", ssid);
        info.addProperty("password", password);
        if (safePassword != null) {
            info.addProperty("safePassword", safePassword);
        }
        return info.toString();
    }

    /** The password that its hotspot asks for now. */
    public String apPassword() {
        return apPassword;
    }

    /** A phone set it up before: its hotspot already asks for the safe password. */
    public HotspotCamera secured() {
        apPassword = safePassword;
        return this;
    }

    /** The port of its websocket on its hotspot (on this machine's loopback address). */
    public int localPort() {
        return localPort;
    }

    /** A logged-in phone changes the hotspot's password (CHANGE_AP_PASSWORD); false for a camera without one. */
    static boolean changePassword(String serialNumber, JsonObject message, JsonObject reply) {
        HotspotCamera camera = hotspots.get(serialNumber);
        if (camera == null) {
            return false;
        }
        String password = message.has("password") ? message.get("password").getAsString() : "";
        // WPA2 takes 8 to 63 characters
        boolean taken = password.length() >= 8 && password.length() <= 63;
        if (taken) {
            camera.apPassword = password;
        }
        reply.addProperty("result", taken ? "success" : "fail");
        return true;
    }

    /** The camera's address on its hotspot, on this machine. */
    public String hotspotAddress() {
        return address;
    }

    /** The lines that the phone sent on the camera's TCP port. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Advertises over BLE, and the hotspot and its TCP port come up. */
    @Override
    public void powerOn() {
        super.powerOn();
        try {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(InetAddress.getByName(address), PORT));
        } catch (IOException e) {
            throw new IllegalStateException("camera hotspot port", e);
        }
        Thread accept = new Thread(this::serve, "hotspot-" + serialNumber);
        accept.setDaemon(true);
        accept.start();
        if (safePassword != null) {
            hotspots.put(serialNumber, this);
            LocalSettings.make(serialNumber, userSn, modelNo);
            localPort = Camera.of(serialNumber).startLocalServer();
        }
        main.post(radio);
    }

    @Override
    public void powerOff() {
        super.powerOff();
        main.removeCallbacks(radio);
        if (hotspots.remove(serialNumber) != null) {
            Camera.of(serialNumber).stopLocalServer();
        }
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
            // closed already
        }
    }

    // Answers the phone's requests for this hotspot; when the app lets the network go, the phone is back on the
    // network it was on
    private final Runnable radio = new Runnable() {
        @Override
        public void run() {
            Map<ConnectivityManager.NetworkCallback, Object> requests =
                    ReflectionHelpers.getStaticField(ShadowConnectivityManager.class, "networkCallbacks");
            for (Map.Entry<ConnectivityManager.NetworkCallback, Object> e : requests.entrySet()) {
                NetworkRequest request = ReflectionHelpers.getField(e.getValue(), "request");
                if (joined.contains(e.getKey()) || refused.contains(e.getKey()) || !namesMe(request)) {
                    continue;
                }
                if (!("\"" + apPassword + "\"").equals(key(request))) {
                    // the wrong password: the phone cannot join
                    refused.add(e.getKey());
                    e.getKey().onUnavailable();
                } else {
                    joined.add(e.getKey());
                    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
                    before = wifi.getConnectionInfo();
                    WifiInfo onHotspot = ShadowWifiInfo.newInstance();
                    ((ShadowWifiInfo) Shadow.extract(onHotspot)).setSSID(apSsid);
                    ((ShadowWifiInfo) Shadow.extract(onHotspot)).setBSSID(macAddress.toLowerCase());
                    ((ShadowWifiManager) Shadow.extract(wifi)).setConnectionInfo(onHotspot);
                    Network network = ShadowNetwork.newInstance(1000 + joined.size());
                    e.getKey().onAvailable(network);
                }
            }
            refused.retainAll(requests.keySet());
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(joined)) {
                if (!requests.containsKey(callback)) {
                    joined.remove(callback);
                    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
                    ((ShadowWifiManager) Shadow.extract(wifi)).setConnectionInfo(before);
                }
            }
            main.postDelayed(this, 500);
        }
    };

    private boolean namesMe(NetworkRequest request) {
        if (request == null || !(request.getNetworkSpecifier() instanceof WifiNetworkSpecifier)) {
            return false;
        }
        WifiNetworkSpecifier wifi = (WifiNetworkSpecifier) request.getNetworkSpecifier();
        return wifi.ssidPatternMatcher != null && apSsid.equals(wifi.ssidPatternMatcher.getPath());
    }

    private static String key(NetworkRequest request) {
        WifiNetworkSpecifier wifi = (WifiNetworkSpecifier) request.getNetworkSpecifier();
        return wifi.wifiConfiguration == null ? null : wifi.wifiConfiguration.preSharedKey;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket phone = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(phone.getInputStream(), StandardCharsets.UTF_8));
                String line = in.readLine();
                if (line == null) {
                    continue;
                }
                synchronized (received) {
                    received.add(line);
                }
                JsonObject bind = BindAnswers.readBindText(line);
                Writer out = new OutputStreamWriter(phone.getOutputStream(), StandardCharsets.UTF_8);
                out.write("{\"code\":0}\n");
                out.flush();
                join(bind.get("s").getAsString(), bind.get("p").getAsString(), bind.get("o").getAsString());
            } catch (IOException | RuntimeException e) {
                // The phone went away; the camera waits for it again
            }
        }
    }
}
