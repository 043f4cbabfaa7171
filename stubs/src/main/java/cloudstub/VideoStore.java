// The video store's stand-in: the host that serves the cameras' snapshots and videos (HLS playlists and MPEG-TS
// segments) to the app, a plain JDK HttpServer on a free loopback port (see README).
package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Keeps the files that the cameras uploaded, by path, and serves them: a snapshot (a PNG in the camera's own
 * colour) and a video (an HLS playlist of two-second MPEG-TS segments) for each recorded event.
 */
public final class VideoStore {
    static final int SEGMENT_SECONDS = 2;
    // path -> content type and bytes
    private static final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    private VideoStore() {
    }

    /** Starts the store once and returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("video store cannot listen", e);
            }
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "video-store");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", VideoStore::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return baseUrl;
    }

    /** The bytes kept under a path of the store's URL, or null. */
    public static byte[] file(String url) {
        Object[] file = files.get(url.startsWith(start()) ? url.substring(baseUrl.length()) : url);
        return file == null ? null : (byte[]) file[1];
    }

    /** A snapshot of the camera: a small picture in a colour of its own. Returns its URL. */
    static String putSnapshot(String serialNumber, String name) {
        return put("/snapshot/" + name + ".png", "image/png", picture(serialNumber));
    }

    /** A small picture (a PNG) in a colour of the name's own. */
    static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** A video of the given length: a playlist and its segments. Returns the playlist's URL. */
    static String putVideo(String name, int seconds) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:"
                + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        int segments = Math.max(1, (seconds + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS);
        for (int i = 0; i < segments; i++) {
            int length = Math.min(SEGMENT_SECONDS, seconds - i * SEGMENT_SECONDS);
            playlist.append("#EXTINF:").append(Math.max(1, length)).append(".0,\n").append(name).append('_')
                    .append(i).append(".ts\n");
            put("/video/" + name + "_" + i + ".ts", "video/mp2t", segment(name, i));
        }
        playlist.append("#EXT-X-ENDLIST\n");
        return put("/video/" + name + ".m3u8", "application/vnd.apple.mpegurl", playlist.toString().getBytes());
    }

    // MPEG-TS packets (188 bytes, sync byte 0x47) that carry the segment's name
    private static byte[] segment(String name, int index) {
        byte[] bytes = new byte[188 * 4];
        byte[] label = (name + "#" + index).getBytes();
        for (int p = 0; p < 4; p++) {
            bytes[p * 188] = 0x47;
            System.arraycopy(label, 0, bytes, p * 188 + 4, Math.min(label.length, 184));
        }
        return bytes;
    }

    private static String put(String path, String type, byte[] bytes) {
        files.put(path, new Object[]{type, bytes});
        return start() + path;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Object[] file = files.get(exchange.getRequestURI().getPath());
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = (byte[]) file[1];
        exchange.getResponseHeaders().set("Content-Type", (String) file[0]);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
