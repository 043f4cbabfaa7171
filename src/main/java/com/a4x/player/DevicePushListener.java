/*
 * Receives events pushed from a device: an event name and an untyped parameter.
 */
package com.a4x.player;

public interface DevicePushListener {
    void onDevicePush(String event, Object param);
}
