// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the far end of every connection (a camera stand-in hooks in here). Not part of WebRTC's API.
package org.webrtc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A far end is named by the origin ("o=" user name) of the SDP answer that it gives; a connection whose answer names
 * a registered peer talks to it: its data channels reach that peer, and its remote video flows only while the peer
 * sends (sendVideo). Connections whose answer names no registered peer talk to the default listener and get video
 * as soon as they connect.
 */
public final class RemotePeer {
    static volatile Listener listener;
    private static final Map<String, Listener> peers = new ConcurrentHashMap<>();

    private RemotePeer() {
    }

    /** The listener hears the channels that open and the messages that the app sends on them. */
    public static void setListener(Listener l) {
        listener = l;
    }

    /** A named far end: the connections whose SDP answer has this origin name talk to it. */
    public static void register(String name, Listener l) {
        peers.put(name, l);
    }

    public static void unregister(String name) {
        peers.remove(name);
    }

    static Listener of(String name) {
        Listener l = name == null ? null : peers.get(name);
        return l != null ? l : listener;
    }

    static boolean isRegistered(String name) {
        return name != null && peers.containsKey(name);
    }

    /** Sends a message to the app on the channel (when it is open). */
    public static void send(DataChannel channel, byte[] data, boolean binary) {
        channel.receive(data, binary);
    }

    /** Starts or stops the video that the far end sends on the channel's connection. */
    public static void sendVideo(DataChannel channel, boolean on) {
        channel.owner.setRemoteVideo(on);
    }

    /** Whether the app sends audio on the channel's connection (a local audio track that is enabled). */
    public static boolean hearsAudio(DataChannel channel) {
        return channel.owner.sendsAudio();
    }

    public interface Listener {
        void onOpen(DataChannel channel);

        void onMessage(DataChannel channel, byte[] data, boolean binary);
    }
}
