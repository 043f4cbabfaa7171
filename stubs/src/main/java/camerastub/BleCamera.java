// The camera stand-in over Bluetooth LE: advertises through Robolectric's Bluetooth shadows and answers the app's
// GATT provisioning protocol (TLV records XOR'd with the session token) from its own state (see README).
package camerastub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * A camera that the app finds in a BLE scan and sets up over GATT. Its advertisement carries the
 * "XX" manufacturer record that the app parses (protocol version, reset flag, bind flows, network
 * and signal bytes, bind state, user SN). A GATT client writes requests to characteristic 7777 and
 * reads the answer from 6666 of service 6566: TLV records (tag, two length bytes, value) for token,
 * message type, command and JSON data, XOR'd with the session token ("a4x" before there is one).
 * Commands: getBleToken (the pin code is the CRC32 of the user SN modulo one million), getWifiList,
 * updateInfo (the network, operation, bind code and cloud address; the last package has end 1, and
 * the camera then joins the network), getNetState, get4GInfo, checkNet, update4GBindInfo, getLog (the record of a
 * failed join, in pieces of 60 characters, "splite_d" with its index, "end" 1 on the last).
 */
public class BleCamera extends BindableCamera {
    private static final UUID SERVICE = UUID.fromString("00006566-D102-E111-9B23-00025B00A5C7");
    private static final UUID READ = UUID.fromString("00006666-D102-E111-9B23-00025B00A5C7");
    private static final UUID WRITE = UUID.fromString("00007777-D102-E111-9B23-00025B00A5C7");
    private static final byte TAG_TOKEN = 99;
    private static final byte TAG_TYPE = 97;
    private static final byte TAG_COMMAND = 98;
    private static final byte TAG_DATA = 110;

    /** Bind flows it advertises: 0x10 BLE address valid, 0x04 two-way BLE, 0x02 4G. */
    private int bindFlows = 0x10 | 0x04;
    private int networkConnectivity = 0;
    private int signal = 3;
    private String version = "2.0.3";
    // The piece of the failure log that the next getLog sends, and a piece's length
    private int logPiece;
    private static final int LOG_PIECE = 60;
    private String simCard = "";
    private String requiredApn;

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ScanResult advertisement;
    private String token = "";
    private final Map<String, Object> config = new LinkedHashMap<>();
    private final List<String> commands = new ArrayList<>();

    /** An older camera advertises "AIC": its user SN and bind state as text, which the cloud reads. */
    private final boolean older;

    public BleCamera(String userSn, String serialNumber, String modelNo, String macAddress) {
        this(userSn, serialNumber, modelNo, macAddress, null, false);
    }

    BleCamera(String userSn, String serialNumber, String modelNo, String macAddress, String apInfo, boolean older) {
        super(userSn, serialNumber, modelNo, macAddress, apInfo);
        this.older = older;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(modelNo);
        shadow.setGattConnectionInterceptor(this::accept);
    }

    /** A camera with a SIM card: it advertises the 4G flow and its signal (0-4). */
    public BleCamera withSimCard(String iccid, int signal) {
        this.simCard = iccid;
        this.signal = signal;
        bindFlows |= 0x02;
        return this;
    }

    @Override
    boolean reachesCloudWithoutWifi() {
        return !simCard.isEmpty();
    }

    /** The SIM card's carrier needs this access point (APN); without it the camera has no mobile network. */
    public BleCamera needingApn(String apn) {
        this.requiredApn = apn;
        return this;
    }

    @Override
    boolean cellularReady() {
        return requiredApn == null || requiredApn.equals(str("apn"));
    }

    /** The BLE protocol version that the camera reports with its token. */
    public BleCamera withVersion(String version) {
        this.version = version;
        return this;
    }

    /** Starts advertising: every scan that runs hears the camera once a second, as a radio does. */
    public void powerOn() {
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(advertisementBytes()), -50,
                SystemClock.elapsedRealtimeNanos());
        main.removeCallbacks(advertise);
        main.post(advertise);
    }

    /** Stops advertising. */
    public void powerOff() {
        main.removeCallbacks(advertise);
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner != null) {
                ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
                for (ShadowBluetoothLeScanner.ScanParams scan : shadow.getActiveScans()) {
                    if (scan.scanCallback() != null && matches(scan.scanFilters())) {
                        scan.scanCallback().onScanResult(1, advertisement);
                    }
                }
            }
            main.postDelayed(this, 1000);
        }
    };

    /** The commands that the app sent, in order. */
    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** A value that the app set with updateInfo (the operation id "opId", the bind code "bcl", ...). */
    public Object config(String key) {
        return config.get(key);
    }

    private boolean matches(List<ScanFilter> filters) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(advertisement)) {
                return true;
            }
        }
        return false;
    }

    // "XX", version digits, reset flag, bind flows (2 bytes), network, signal, bind state, 2 spare bytes, user SN;
    // an older camera: its user SN ("AIC...", 19 characters) and bind state ("00") as text
    private byte[] advertisementBytes() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (older) {
            data.writeBytes((userSn + "00").getBytes(StandardCharsets.US_ASCII));
            return record(data.toByteArray());
        }
        data.writeBytes("XX".getBytes(StandardCharsets.US_ASCII));
        data.writeBytes(version.replace(".", "").substring(0, 2).getBytes(StandardCharsets.US_ASCII));
        data.write('0');
        data.write(bindFlows >> 8);
        data.write(bindFlows & 0xFF);
        data.write(networkConnectivity);
        data.write(signal);
        data.write(0x01);
        data.write(0);
        data.write(0);
        data.writeBytes(userSn.getBytes(StandardCharsets.US_ASCII));
        return record(data.toByteArray());
    }

    private static byte[] record(byte[] manufacturer) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.writeBytes(new byte[]{2, 0x01, 0x06});
        record.write(manufacturer.length + 1);
        record.write(0xFF);
        record.writeBytes(manufacturer);
        return record.toByteArray();
    }

    // --- GATT

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(READ,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(read);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    token = "";
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The request arrived: the answer waits in the read characteristic
                read.setValue(answer(c.getValue()));
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                app.onCharacteristicRead(g, c, value, status);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }
        });
        // The link comes up once the app's connect call has returned
        main.post(() -> shadow.notifyConnection(macAddress));
    }

    private byte[] answer(byte[] written) {
        String key = token.isEmpty() ? "a4x" : token;
        Map<Byte, String> request = decode(xor(written, key));
        if (request == null && !token.isEmpty()) {
            key = "a4x";
            request = decode(xor(written, key));
        }
        if (request == null) {
            return new byte[0];
        }
        String command = request.getOrDefault(TAG_COMMAND, "");
        synchronized (commands) {
            commands.add(command);
        }
        JsonObject data = request.containsKey(TAG_DATA) && request.get(TAG_DATA).startsWith("{")
                ? JsonParser.parseString(request.get(TAG_DATA)).getAsJsonObject() : new JsonObject();
        JsonObject reply = handle(command, data);
        // The answer is sealed with the key that the request came with
        return xor(encode(token, command, reply.toString()), key);
    }

    private JsonObject handle(String command, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        switch (command) {
            case "getBleToken":
                if (!pinCode().equals(text(data, "pinCode"))) {
                    reply.addProperty("code", -1);
                    break;
                }
                token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                reply.addProperty("bleToken", token);
                reply.addProperty("version", version);
                reply.addProperty("curVersion", "1.0.0");
                break;
            case "getWifiList":
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> network : signals.entrySet()) {
                    JsonObject wifi = new JsonObject();
                    wifi.addProperty("ssid", network.getKey());
                    wifi.addProperty("rssi", network.getValue());
                    wifi.addProperty("em", networks.get(network.getKey()).isEmpty() ? "NONE" : "WPA2");
                    list.add(wifi);
                }
                reply.addProperty("wifiList", list.toString());
                break;
            case "updateInfo":
                for (Map.Entry<String, com.google.gson.JsonElement> e : data.entrySet()) {
                    config.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
                if ("1".equals(text(data, "end"))) {
                    join(str("ssid"), str("pwd"), str("opId").isEmpty() ? str("bcl") : str("opId"));
                }
                break;
            case "getNetState":
                reply.addProperty("netState", netState);
                break;
            case "get4GInfo":
                reply.addProperty("sim", simCard);
                reply.addProperty("singleValue", signal);
                break;
            case "checkNet":
            case "update4GBindInfo":
                for (Map.Entry<String, com.google.gson.JsonElement> e : data.entrySet()) {
                    config.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
                break;
            case "getLog":
                // The log of a failed join goes out in pieces that fit a BLE answer, one a request; the last ends it
                reply = new JsonObject();
                String log = failureLog;
                if (!log.isEmpty()) {
                    JsonObject piece = new JsonObject();
                    piece.addProperty("idx", logPiece);
                    piece.addProperty("d", log.substring(logPiece * LOG_PIECE, Math.min(log.length(), (logPiece + 1) * LOG_PIECE)));
                    reply.add("splite_d", piece);
                    logPiece++;
                }
                boolean last = logPiece * LOG_PIECE >= log.length();
                if (last) {
                    failureLog = "";
                    logPiece = 0;
                }
                reply.addProperty("end", last ? 1 : 0);
                break;
            default:
                reply.addProperty("code", -2);
        }
        return reply;
    }

    private String str(String key) {
        Object value = config.get(key);
        return value == null ? "" : value.toString();
    }

    private static String text(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }

    private String pinCode() {
        CRC32 crc = new CRC32();
        crc.update(userSn.getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue() % 1_000_000L);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    // Tag, two length bytes (big end first), value; null when the bytes are no such records
    private static Map<Byte, String> decode(byte[] tlv) {
        Map<Byte, String> values = new LinkedHashMap<>();
        int i = 0;
        while (i < tlv.length) {
            if (i + 3 > tlv.length) {
                return null;
            }
            byte tag = tlv[i];
            int length = ((tlv[i + 1] & 0xFF) << 8) | (tlv[i + 2] & 0xFF);
            if (i + 3 + length > tlv.length || (tag != TAG_TOKEN && tag != TAG_TYPE && tag != TAG_COMMAND && tag != TAG_DATA)) {
                return null;
            }
            values.put(tag, new String(tlv, i + 3, length, StandardCharsets.UTF_8));
            i += 3 + length;
        }
        return values.containsKey(TAG_COMMAND) ? values : null;
    }

    private static byte[] encode(String token, String command, String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[][] records = {{String.valueOf(TAG_TOKEN), token}, {String.valueOf(TAG_TYPE), "response"},
                {String.valueOf(TAG_COMMAND), command}, {String.valueOf(TAG_DATA), data}};
        for (String[] record : records) {
            byte[] value = record[1].getBytes(StandardCharsets.UTF_8);
            out.write(Byte.parseByte(record[0]));
            out.write(value.length >> 8);
            out.write(value.length & 0xFF);
            out.writeBytes(value);
        }
        return out.toByteArray();
    }
}
