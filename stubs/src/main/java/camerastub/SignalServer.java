// Stand-in for the cloud's WebRTC signalling server: a websocket server on a free loopback port (JDK only) whose address the cloud stand-in's live ticket names.
package camerastub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A viewer connects with its ticket's address and path and authenticates (method AUTH, with the ticket's id and
 * access token; AUTH_RESPONSE code 0, or 401 for a token that no ticket gave). Then each TRANSMIT message (SDP offer,
 * answer, ICE candidate) goes to its recipientClientId: a viewer connected here, or a camera that is online (a
 * Peer registered under its serial number). A message to a client that isn't there is dropped, as the server does.
 */
public final class SignalServer {

    /** A camera's end of the signalling: it hears the messages sent to it. */
    public interface Peer {
        void onSignal(JsonObject message);
    }

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static ServerSocket server;
    // client id -> access token that a ticket gave it
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    // client id -> connected viewer
    private static final Map<String, Connection> viewers = new ConcurrentHashMap<>();
    // serial number -> online camera
    private static final Map<String, Peer> cameras = new ConcurrentHashMap<>();

    private SignalServer() {
    }

    /** Starts the server once and returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new IllegalStateException("signalling stand-in cannot listen", e);
            }
            Thread accept = new Thread(SignalServer::acceptLoop, "signal-server");
            accept.setDaemon(true);
            accept.start();
        }
        return server.getLocalPort();
    }

    /** The ticket given to a viewer: its id may authenticate with this token. */
    public static void issue(String clientId, String accessToken) {
        tokens.put(clientId, accessToken);
    }

    /** A camera that is online takes its messages here. */
    public static void register(String serialNumber, Peer camera) {
        cameras.put(serialNumber, camera);
    }

    public static void unregister(String serialNumber) {
        cameras.remove(serialNumber);
    }

    /** Sends a message to the client that it names (recipientClientId). */
    public static void transmit(JsonObject message) {
        String to = message.has("recipientClientId") ? message.get("recipientClientId").getAsString() : "";
        Peer camera = cameras.get(to);
        if (camera != null) {
            camera.onSignal(message);
            return;
        }
        Connection viewer = viewers.get(to);
        if (viewer != null) {
            viewer.send(message.toString());
        }
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> new Connection(socket).run(), "signal-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static final class Connection {
        final Socket socket;
        OutputStream out;
        String clientId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                InputStream in = s.getInputStream();
                out = s.getOutputStream();
                if (!handshake(in)) {
                    return;
                }
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                while (true) {
                    int b0 = in.read();
                    int b1 = in.read();
                    if (b0 < 0 || b1 < 0) {
                        break;
                    }
                    int opcode = b0 & 0x0f;
                    long len = b1 & 0x7f;
                    if (len == 126) {
                        len = (in.read() << 8) | in.read();
                    } else if (len == 127) {
                        len = 0;
                        for (int i = 0; i < 8; i++) {
                            len = (len << 8) | in.read();
                        }
                    }
                    byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                    byte[] payload = in.readNBytes((int) len);
                    if (mask != null) {
                        for (int i = 0; i < payload.length; i++) {
                            payload[i] ^= mask[i % 4];
                        }
                    }
                    if (opcode == 8) {
                        sendFrame(8, payload);
                        break;
                    } else if (opcode == 9) {
                        sendFrame(10, payload);
                    } else if (opcode == 0 || opcode == 1 || opcode == 2) {
                        message.write(payload);
                        if ((b0 & 0x80) != 0) {
                            onMessage(message.toString(StandardCharsets.UTF_8));
                            message.reset();
                        }
                    }
                }
            } catch (IOException ignored) {
                // the viewer went away
            } finally {
                if (clientId != null) {
                    viewers.remove(clientId, this);
                }
            }
        }

        private boolean handshake(InputStream in) throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return false;
                }
                head.write(b);
            }
            String key = null;
            for (String line : head.toString(StandardCharsets.ISO_8859_1).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return false;
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return true;
        }

        private void onMessage(String text) {
            JsonObject message;
            try {
                message = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String method = message.has("method") ? message.get("method").getAsString() : "";
            if (method.equals("AUTH")) {
                String id = message.has("id") ? message.get("id").getAsString() : "";
                String token = message.has("accessToken") ? message.get("accessToken").getAsString() : "";
                JsonObject answer = new JsonObject();
                answer.addProperty("method", "AUTH_RESPONSE");
                if (!token.isEmpty() && token.equals(tokens.get(id))) {
                    clientId = id;
                    viewers.put(id, this);
                    answer.addProperty("code", 0);
                } else {
                    answer.addProperty("code", 401);
                }
                send(answer.toString());
            } else if (method.equals("TRANSMIT") && clientId != null) {
                // The sender is the one that authenticated on this connection
                message.addProperty("senderClientId", clientId);
                transmit(message);
            }
        }

        synchronized void send(String text) {
            try {
                sendFrame(1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the viewer went away
            }
        }

        private synchronized void sendFrame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xff);
            } else {
                frame.write(127);
                for (int i = 7; i >= 0; i--) {
                    frame.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                }
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }
    }
}
