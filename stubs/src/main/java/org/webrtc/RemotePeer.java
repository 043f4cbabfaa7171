// Stand-in for WebRTC (org.webrtc at the vendor-patched API the app calls; no registry serves that build): the far end of every connection (a camera stand-in hooks in here). Not part of WebRTC's API.
package org.webrtc;

public final class RemotePeer {
    static volatile Listener listener;

    private RemotePeer() {
    }

    /** The listener hears the channels that open and the messages that the app sends on them. */
    public static void setListener(Listener l) {
        listener = l;
    }

    /** Sends a message to the app on the channel (when it is open). */
    public static void send(DataChannel channel, byte[] data, boolean binary) {
        channel.receive(data, binary);
    }

    public interface Listener {
        void onOpen(DataChannel channel);

        void onMessage(DataChannel channel, byte[] data, boolean binary);
    }
}
