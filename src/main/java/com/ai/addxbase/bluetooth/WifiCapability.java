/*
 * Lists the WiFi cipher kinds a device may support; getEntries returns a Kotlin EnumEntries view
 * built once from values() when the class loads.
 */
package com.ai.addxbase.bluetooth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 设备支持的WiFi加密类型
 */
public enum WifiCapability {
    WIFI_CIPHER_WEP,
    WIFI_CIPHER_WPA,
    WIFI_CIPHER_NO_PASS;

    private static final EnumEntries<WifiCapability> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<WifiCapability> getEntries() {
        return entries;
    }

}
