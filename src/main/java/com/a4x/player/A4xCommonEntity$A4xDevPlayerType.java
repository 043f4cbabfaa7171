package com.a4x.player;

/**
 *  @desc 播放的设备类型，比如Camera、BATTERY
 */
public enum A4xCommonEntity$A4xDevPlayerType {

    DEV_PLAYER_TYPE_BATTERY,                // 播放电池机，包含自电池机播放
    DEV_PLAYER_TYPE_STATION,                // 播放基站
    DEV_PLAYER_TYPE_DEDICATEDPOWER,         // 播放直电机，即，所有非自电池机
    DEV_PLAYER_TYPE_UNKNOWN;                // 未知


    /**
     * Matches on declaration order: 0 battery, 1 station, 2 dedicated power, 3 unknown. Any other
     * value, negative included, gives UNKNOWN, and reordering the constants changes the mapping.
     */
    public static A4xCommonEntity$A4xDevPlayerType fromInt(int nType) {
        for (A4xCommonEntity$A4xDevPlayerType e : values()) {
            if (e.ordinal() == nType) {
                return e;
            }
        }
        return DEV_PLAYER_TYPE_UNKNOWN;
    }
}
