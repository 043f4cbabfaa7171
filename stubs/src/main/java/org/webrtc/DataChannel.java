// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): a data channel. It opens when its connection connects; what the app sends goes to the RemotePeer, and what the RemotePeer sends comes in as messages.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public class DataChannel {
    private final String label;
    private volatile int id = -1;
    private final Executor signaling;
    private volatile State state = State.CONNECTING;
    private volatile Observer observer;
    final PeerConnection owner;
    // Counted for the stats
    volatile int messagesSent;
    volatile int messagesReceived;
    volatile long bytesSent;
    volatile long bytesReceived;

    DataChannel(String label, Executor signaling, PeerConnection owner) {
        this.label = label;
        this.signaling = signaling;
        this.owner = owner;
    }

    public String label() {
        return label;
    }

    /** -1 until the channel has been opened (negotiated). */
    public int id() {
        return id;
    }

    public State state() {
        return state;
    }

    /** Nothing waits to be sent: messages go at once. */
    public long bufferedAmount() {
        return 0;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    /** False unless the channel is open. */
    public boolean send(Buffer buffer) {
        if (state != State.OPEN) return false;
        byte[] data = new byte[buffer.data.remaining()];
        buffer.data.duplicate().get(data);
        messagesSent++;
        bytesSent += data.length;
        RemotePeer.Listener listener = RemotePeer.of(owner.remoteName);
        if (listener != null) signaling.execute(() -> listener.onMessage(this, data, buffer.binary));
        return true;
    }

    public void close() {
        if (state == State.CLOSED) return;
        setState(State.CLOSING);
        setState(State.CLOSED);
    }

    public void dispose() {
        state = State.CLOSED;
        observer = null;
    }

    void open(int streamId) {
        id = streamId;
        setState(State.OPEN);
    }

    void setState(State newState) {
        if (state == newState || state == State.CLOSED) return;
        state = newState;
        Observer o = observer;
        if (o != null) signaling.execute(o::onStateChange);
        RemotePeer.Listener listener = RemotePeer.of(owner.remoteName);
        if (newState == State.OPEN && listener != null) signaling.execute(() -> listener.onOpen(this));
    }

    /** A message from the remote side, heard by the observer on the signaling thread. */
    void receive(byte[] data, boolean binary) {
        signaling.execute(() -> {
            Observer o = observer;
            if (o != null && state == State.OPEN) {
                messagesReceived++;
                bytesReceived += data.length;
                o.onMessage(new Buffer(ByteBuffer.wrap(data), binary));
            }
        });
    }

    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    public static class Init {
        public boolean ordered = true;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }
}
