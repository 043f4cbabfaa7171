/*
 * Holds a device's model names as a public string array.
 */
package com.a4x.player;

public final class DeviceModel {
    public String[] models;
}
