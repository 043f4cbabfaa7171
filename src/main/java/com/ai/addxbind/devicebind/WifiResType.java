/*
 * Outcome of a Wi-Fi name lookup; WifiNameProvider.getWifiName hands one of these to its callback
 * along with the name.
 */
package com.ai.addxbind.devicebind;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WifiResType {
    /**
     * 正常响应
     */
    NORMAL,
    //不是wifi连接
    NOT_WIFI,
    //wifi名称为空
    EMPTY_WIFI;

    private static final EnumEntries<WifiResType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<WifiResType> getEntries() {
        return $ENTRIES;
    }
}
