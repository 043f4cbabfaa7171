package com.a4x.player.internal;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The websocket transport of the signal connection. A connection is addressed by the handle that
 * init returns (0 means none); its events go to the one observer set with setListener, with the
 * state codes of SignalConnState (the ordinal is the code). useTls 0 connects with ws://, any
 * other value with wss:// to a camera's own server (its hotspot, or a station on the LAN); host,
 * when given, is sent as the Host header.
 */
public final class A4xSignal {

    public enum SignalConnState {
        SIGNAL_IDLE,
        SIGNAL_CONNECTING,
        SIGNAL_HANDSHAKING,
        SIGNAL_CONNECTED,
        SIGNAL_DISCONNECT,
        SIGNAL_RECONNECTING,
        SIGNAL_RELEASING,
        SIGNAL_CLOSED
    }

    public interface SignalObserver {
        void onState(int state);

        void onClose(int code);

        /** isBinary is true for a binary frame. */
        void onMsgRecv(byte[] msg, int len, boolean isBinary);

        /** A step of the connect: state code, its reason and an error code (0 for none). */
        void onConnecting(int state, String reason, int code);
    }

    private static final String TAG = "A4xSignal";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    /**
     * For a camera's own server (its hotspot or the LAN, reached by its address): the camera's certificate is its own,
     * signed by no authority and not naming that address, so it is taken as the camera's.
     */
    private static final OkHttpClient deviceClient = deviceClient();

    private static OkHttpClient deviceClient() {
        javax.net.ssl.X509TrustManager camera = new javax.net.ssl.X509TrustManager() {
            @Override
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
            }

            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[0];
            }
        };
        try {
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(null, new javax.net.ssl.TrustManager[]{camera}, null);
            return client.newBuilder().sslSocketFactory(tls.getSocketFactory(), camera)
                    .hostnameVerifier((host, session) -> true).build();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final HashMap<Long, Connection> connections = new HashMap<>();

    private static final class Connection {
        String url;
        String host;
        boolean device;
        SignalObserver observer;
        WebSocket socket;
        boolean closing;
    }

    private A4xSignal() {
    }

    private static Connection get(long handle) {
        synchronized (connections) {
            return connections.get(handle);
        }
    }

    public static long init(String hostOrIp, String host, int port, String path, int useTls) {
        if (hostOrIp == null || hostOrIp.isEmpty()) {
            return 0;
        }
        Connection c = new Connection();
        String p = path == null || path.isEmpty() ? "/" : (path.startsWith("/") ? path : "/" + path);
        String addr = hostOrIp.contains(":") && !hostOrIp.startsWith("[") ? "[" + hostOrIp + "]" : hostOrIp;
        c.url = (useTls == 0 ? "ws://" : "wss://") + addr + ":" + port + p;
        c.host = host;
        c.device = useTls != 0;
        long handle = nextHandle.getAndIncrement();
        synchronized (connections) {
            connections.put(handle, c);
        }
        return handle;
    }

    public static void setListener(long handle, SignalObserver observer) {
        Connection c = get(handle);
        if (c != null) {
            c.observer = observer;
        }
    }

    public static int connect(long handle) {
        final Connection c = get(handle);
        if (c == null) {
            return -1;
        }
        Request.Builder builder = new Request.Builder().url(c.url);
        if (c.host != null && !c.host.isEmpty()) {
            builder.header("Host", c.host);
        }
        notifyState(c, SignalConnState.SIGNAL_CONNECTING);
        if (c.observer != null) {
            c.observer.onConnecting(SignalConnState.SIGNAL_CONNECTING.ordinal(), "connect " + c.url, 0);
        }
        c.closing = false;
        c.socket = (c.device ? deviceClient : client).newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                notifyState(c, SignalConnState.SIGNAL_CONNECTED);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                byte[] data = text.getBytes();
                if (c.observer != null) {
                    c.observer.onMsgRecv(data, data.length, false);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                byte[] data = bytes.toByteArray();
                if (c.observer != null) {
                    c.observer.onMsgRecv(data, data.length, true);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(c, code);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LiveSdkLogger.e(TAG, "websocket failure url:" + c.url + ", e:" + t);
                if (c.observer != null && !c.closing) {
                    c.observer.onConnecting(SignalConnState.SIGNAL_DISCONNECT.ordinal(), String.valueOf(t.getMessage()),
                            response == null ? -1 : response.code());
                }
                closed(c, response == null ? -1 : response.code());
            }
        });
        return 0;
    }

    private static void closed(Connection c, int code) {
        if (c.closing) {
            return;
        }
        c.closing = true;
        if (c.observer != null) {
            c.observer.onClose(code);
        }
    }

    private static void notifyState(Connection c, SignalConnState state) {
        if (c.observer != null) {
            c.observer.onState(state.ordinal());
        }
    }

    /** Closes the socket and frees the handle; no close event is sent for a close asked here. */
    public static void close(long handle) {
        Connection c;
        synchronized (connections) {
            c = connections.remove(handle);
        }
        if (c != null && c.socket != null) {
            c.closing = true;
            c.socket.close(1000, "close");
        }
    }

    /** Sends len bytes of msg as a text frame; 0 when queued, -1 without an open socket. */
    public static int send(long handle, byte[] msg, int len, boolean withAuth) {
        Connection c = get(handle);
        if (c == null || c.socket == null || msg == null) {
            return -1;
        }
        return c.socket.send(new String(msg, 0, Math.min(len, msg.length))) ? 0 : -1;
    }

    public static void setLogLevel(int level, String tag) {
        LiveSdkLogger.d(TAG, "setLogLevel level:" + level + ", tag:" + tag);
    }
}
