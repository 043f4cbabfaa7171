// The local agent's stand-in: the player SDK's HTTPS agent on this machine's loopback (its native library tunnels
// the library's SD card requests to the cameras), with the recordings on the cameras' SD cards (see README).
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * An HTTPS server (a self-signed certificate made with the JDK's keytool, as the agent's own is) on a free
 * loopback port, which it names in the system property acmecam.local_agent_port. It answers the library's paths for
 * the SD cards of the cameras: opening and closing the link to a camera, the days with recordings, pages of
 * recordings and a recording's videos, from what each camera recorded on its card.
 */
public final class LocalAgent {
    public static final String PORT_SETTING = "acmecam.local_agent_port";
    private static final Gson GSON = new Gson();
    private static final String PASSWORD = "local-agent";

    // serial number -> the recordings on its card
    static final Map<String, List<JsonObject>> cards = new LinkedHashMap<>();
    private static HttpsServer server;

    private LocalAgent() {
    }

    /** Starts the agent once and returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            } catch (IOException | ReflectiveOperationException | java.security.GeneralSecurityException e) {
                throw new IllegalStateException("local agent cannot listen", e);
            }
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-agent");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", LocalAgent::handle);
            server.start();
            System.setProperty(PORT_SETTING, String.valueOf(server.getAddress().getPort()));
        }
        return server.getAddress().getPort();
    }

    /**
     * A camera records a video of the given length on its SD card at timestamp (epoch seconds); the camera tells
     * the cloud that it has a card. Returns the recording's id.
     */
    public static String addRecording(String serialNumber, long timestamp, int seconds) {
        synchronized (CloudStub.LOCK) {
            JsonObject device = CloudStub.devices.get(serialNumber);
            if (device == null) {
                throw new IllegalArgumentException("no camera " + serialNumber);
            }
            device.addProperty("supportSdCard", true);
            device.addProperty("supportSdCardCooldown", true);
            JsonObject card = new JsonObject();
            card.addProperty("formatStatus", 0);
            card.addProperty("total", 32768);
            card.addProperty("used", 1024);
            device.add("sdCard", card);
            JsonObject supportJson = new JsonObject();
            supportJson.addProperty("supportSDCardSlot", true);
            JsonObject support = device.has("deviceSupport") ? device.getAsJsonObject("deviceSupport") : new JsonObject();
            support.add("supportJson", supportJson);
            device.add("deviceSupport", support);
            String id = UUID.randomUUID().toString().replace("-", "");
            JsonObject recording = new JsonObject();
            recording.addProperty("traceId", id);
            recording.addProperty("serialNumber", serialNumber);
            recording.addProperty("timestamp", timestamp);
            recording.addProperty("period", seconds);
            recording.addProperty("videoUrl", VideoStore.putVideo(id, seconds));
            cards.computeIfAbsent(serialNumber, k -> new ArrayList<>()).add(recording);
            return id;
        }
    }

    static void reset() {
        cards.clear();
    }

    // A self-signed certificate for 127.0.0.1, made by keytool into a temporary key store
    private static SSLContext sslContext() throws IOException, ReflectiveOperationException,
            java.security.GeneralSecurityException {
        File store = File.createTempFile("local-agent", ".p12");
        store.delete();
        store.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "agent", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        }
        JsonObject answer;
        synchronized (CloudStub.LOCK) {
            answer = answer(exchange.getRequestURI().getPath(), body);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "/library/openP2PConnection":
            case "/library/closeP2PConnection":
                // The link reaches only cameras that are online
                for (String sn : LibraryAnswers.strings(body.get("serialNumber"))) {
                    JsonObject device = CloudStub.devices.get(sn);
                    if (device == null || device.get("online").getAsInt() != 1) {
                        return CloudStub.result(CloudStub.NOT_FOUND, null);
                    }
                }
                return CloudStub.result(0, null);
            case "/library/getLibraryStatus":
                return status(body);
            case "/library/getEventRecordByFilter":
                return page(body);
            case "/library/getEventDetail":
                return detail(body);
            default:
                return CloudStub.result(CloudStub.NOT_FOUND, null);
        }
    }

    // The recordings of the cards named in the filter, within its time, newest first
    private static List<JsonObject> matching(JsonObject filter) {
        long start = filter.has("startTimestamp") ? filter.get("startTimestamp").getAsLong() : 0;
        long end = filter.has("endTimestamp") && filter.get("endTimestamp").getAsLong() > 0
                ? filter.get("endTimestamp").getAsLong() : Long.MAX_VALUE;
        List<JsonObject> list = new ArrayList<>();
        for (String sn : LibraryAnswers.strings(filter.get("serialNumber"))) {
            for (JsonObject recording : cards.getOrDefault(sn, new ArrayList<>())) {
                long time = recording.get("timestamp").getAsLong();
                if (time >= start && time < end) {
                    list.add(recording);
                }
            }
        }
        list.sort(Comparator.comparingLong((JsonObject r) -> r.get("timestamp").getAsLong()).reversed());
        return list;
    }

    private static JsonObject status(JsonObject filter) {
        Map<Long, Integer> days = new LinkedHashMap<>();
        for (JsonObject recording : matching(filter)) {
            long day = Instant.ofEpochSecond(recording.get("timestamp").getAsLong()).atZone(ZoneId.systemDefault())
                    .toLocalDate().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            days.merge(day, 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        days.forEach((day, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty("dateTimestamp", day);
            item.addProperty("count", count);
            list.add(item);
        });
        JsonObject data = new JsonObject();
        data.add("list", list);
        return CloudStub.result(0, data);
    }

    // One page of the card's recordings, each an event of one video shown as an SD card row
    private static JsonObject page(JsonObject filter) {
        List<JsonObject> all = matching(filter);
        int from = Math.max(0, filter.has("from") ? filter.get("from").getAsInt() : 0);
        int to = Math.min(all.size(), filter.has("to") ? filter.get("to").getAsInt() : all.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject recording = all.get(i);
            long time = recording.get("timestamp").getAsLong();
            JsonObject event = new JsonObject();
            event.addProperty("itemType", 2);
            event.addProperty("videoEventKey", recording.get("traceId").getAsString());
            event.addProperty("traceIds", recording.get("traceId").getAsString());
            event.addProperty("serialNumber", recording.get("serialNumber").getAsString());
            event.addProperty("deviceName", CloudStub.devices.get(recording.get("serialNumber").getAsString())
                    .get("deviceName").getAsString());
            event.addProperty("libraryCount", 1);
            event.addProperty("startTime", time);
            event.addProperty("endTime", time + recording.get("period").getAsLong());
            event.addProperty("period", recording.get("period").getAsInt());
            event.addProperty("videoUrl", recording.get("videoUrl").getAsString());
            event.addProperty("mediaType", 1);
            list.add(event);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("eventCount", all.size());
        data.addProperty("libraryCount", all.size());
        return CloudStub.result(0, data);
    }

    private static JsonObject detail(JsonObject body) {
        String key = CloudStub.text(body, "videoEventKey");
        List<JsonObject> videos = new ArrayList<>();
        for (List<JsonObject> card : cards.values()) {
            for (JsonObject recording : card) {
                if (recording.get("traceId").getAsString().equals(key)) {
                    JsonObject video = recording.deepCopy();
                    video.addProperty("deviceName", CloudStub.devices.get(recording.get("serialNumber").getAsString())
                            .get("deviceName").getAsString());
                    video.addProperty("mediaType", 1);
                    videos.add(video);
                }
            }
        }
        return CloudStub.result(0, CloudStub.listOf(videos));
    }
}
