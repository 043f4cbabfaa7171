/*
 * Static accessors that return two fixed two-character start-marker strings for socket packets.
 */
package com.ai.addxbind.devicebind.bluetooth;

public final class SocketPacketMarkers {

    public static final String access$getSTART_AIC$p() {
        return "AX";
    }

    public static final String access$getSTART_XX$p() {
        return "XX";
    }
}
