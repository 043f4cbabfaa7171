/*
 * Connection states of a socket client: disconnected, connecting and connected.
 */
package com.ai.addxbind.devicebind.bluetooth;

public enum SocketClientState {
    Disconnected,
    Connecting,
    Connected
}
