// Stand-in for the cloud's WebRTC signalling server: a websocket server on a free loopback port (JDK only) whose address the cloud stand-in's live ticket names.
package camerastub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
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

    private static ServerSocket server;
    // client id -> access token that a ticket gave it
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    // client id -> connected viewer
    private static final Map<String, WebSocketServer.Link> viewers = new ConcurrentHashMap<>();
    // serial number -> online camera
    private static final Map<String, Peer> cameras = new ConcurrentHashMap<>();

    private static final WebSocketServer SOCKETS = new WebSocketServer() {
        @Override
        void onMessage(Link link, String text) {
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
                    link.clientId = id;
                    viewers.put(id, link);
                    answer.addProperty("code", 0);
                } else {
                    answer.addProperty("code", 401);
                }
                link.send(answer.toString());
            } else if (method.equals("TRANSMIT") && link.clientId != null) {
                // The sender is the one that authenticated on this connection
                message.addProperty("senderClientId", link.clientId);
                transmit(message);
            }
        }

        @Override
        void onClose(Link link) {
            if (link.clientId != null) {
                viewers.remove(link.clientId, link);
            }
        }
    };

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
            SOCKETS.serve(server, "signal-server");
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
        WebSocketServer.Link viewer = viewers.get(to);
        if (viewer != null) {
            viewer.send(message.toString());
        }
    }
}
