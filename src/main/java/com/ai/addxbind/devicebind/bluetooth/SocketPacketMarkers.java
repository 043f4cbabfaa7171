/*
 * Static accessors that return two fixed two-character start-marker strings for socket packets.
 */
package com.ai.addxbind.devicebind.bluetooth;

public final class SocketPacketMarkers {

    public static final String getStartAic() {
        return "AX";
    }

    public static final String getStartXx() {
        return "XX";
    }
}
