/*
 * Callback through which a caller receives each new ConnectionState.
 */
package com.a4x.ble;

public interface ConnectionListener {
    void onConnectionStateChange(ConnectionState connectionState);
}
