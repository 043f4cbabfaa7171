/*
 * Holds one device's state as an A4xCommonEntity.DeviceState value.
 */
package com.a4x.player;

public final class DeviceInfo {
    public A4xCommonEntity.DeviceState deviceState;
}
