// The camera stand-in on a network cable: announces itself on the LAN ("_a4xbind._tcp") through Robolectric's NSD
// shadows and takes the bind text on a TCP port of this machine (see README).
package camerastub;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cloudstub.BindAnswers;

/**
 * A camera plugged into the router. It announces the service "_a4xbind._tcp" whose TXT record "res" holds what the
 * app reads (magic "aaffxx", user SN, address and port, network in use, ways to connect, cable bind switch, MAC
 * addresses, model); a phone that searches the LAN finds and resolves it. On its port it reads one line, the bind
 * text of a cable operation, answers one line and reaches the cloud over the cable.
 */
public final class LanCamera extends BindableCamera {
    private static final String SERVICE_TYPE = "_a4xbind._tcp";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<NsdManager.DiscoveryListener> told = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private int net = 1;
    private int cableBind = 1;
    private ServerSocket server;

    public LanCamera(String userSn, String serialNumber, String modelNo, String macAddress) {
        super(userSn, serialNumber, modelNo, macAddress, null);
    }

    /** The cable is in but the router has no internet (net 0), or the camera's cable bind is switched off. */
    public LanCamera withCable(boolean internet, boolean cableBindOn) {
        net = internet ? 1 : 0;
        cableBind = cableBindOn ? 1 : 0;
        return this;
    }

    /** The lines that the phone sent on the camera's port. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    @Override
    boolean reachesCloudWithoutWifi() {
        return net == 1;
    }

    /** Its port opens and it answers searches of the LAN. */
    public void powerOn() {
        try {
            server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("camera port", e);
        }
        Thread accept = new Thread(this::serve, "lan-" + serialNumber);
        accept.setDaemon(true);
        accept.start();
        main.post(announce);
    }

    public void powerOff() {
        main.removeCallbacks(announce);
        try {
            server.close();
        } catch (IOException ignored) {
            // closed already
        }
    }

    private final Runnable announce = new Runnable() {
        @Override
        public void run() {
            NsdManager nsd = (NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE);
            ShadowNsdManager shadow = Shadow.extract(nsd);
            List<NsdManager.DiscoveryListener> searching = shadow.getDiscoveryListeners(SERVICE_TYPE);
            if (searching == null) {
                searching = new ArrayList<>();
            }
            for (NsdManager.DiscoveryListener listener : searching) {
                if (!told.contains(listener)) {
                    told.add(listener);
                    NsdServiceInfo found = service();
                    listener.onServiceFound(found);
                    List<NsdManager.ResolveListener> resolving = shadow.getResolveListeners(found);
                    for (NsdManager.ResolveListener resolve : resolving == null ? new ArrayList<NsdManager.ResolveListener>() : resolving) {
                        NsdServiceInfo resolved = service();
                        resolved.setHost(server.getInetAddress());
                        resolved.setPort(server.getLocalPort());
                        resolved.setAttribute("res", txt());
                        resolve.onServiceResolved(resolved);
                    }
                }
            }
            told.retainAll(searching);
            main.postDelayed(this, 500);
        }
    };

    private NsdServiceInfo service() {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("cam-" + serialNumber);
        info.setServiceType(SERVICE_TYPE);
        return info;
    }

    private String txt() {
        JsonObject res = new JsonObject();
        res.addProperty("magic", "aaffxx");
        res.addProperty("userSn", userSn);
        res.addProperty("ip", server.getInetAddress().getHostAddress());
        res.addProperty("port", String.valueOf(server.getLocalPort()));
        res.addProperty("net", net);
        res.addProperty("mode", 3);
        res.addProperty("cableBind", cableBind);
        res.addProperty("wiredMac", macAddress);
        res.addProperty("customModel", modelNo);
        return res.toString();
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
                join("", "", bind.get("o").getAsString());
            } catch (IOException | RuntimeException e) {
                // The phone went away; the camera waits for it again
            }
        }
    }
}
