package com.a4x.player;

import java.io.Serializable;

// app传递给播放库的设备支持，摄像机、基站、电池机支持等。
public class A4xCommonEntity$DeviceSupport implements Serializable {

    public String sn;                      // 设备sn
    public int deviceType;                // 设备类型（A4xDevPlayerType ： 0、电池机 1、基站 2、直电机）
    public int stream;							// 1sub 2main 3general
    public int track;  						// 1（Camera） 10（摄像机） 11（基站）
    public String originalModel;       // 老的机型
    public String deriveModel;			// 新的机型
    public String firmwareVersion;  // 固件版本

    /**
     * Strings default to empty rather than null. deviceType defaults to the UNKNOWN ordinal (3),
     * and stream and track default to 1.
     */
    public A4xCommonEntity$DeviceSupport() {
        sn = "";
        deviceType = A4xCommonEntity$A4xDevPlayerType.DEV_PLAYER_TYPE_UNKNOWN.ordinal();
        stream = 1;
        track = 1;
        originalModel = "";
        deriveModel = "";
        firmwareVersion = "";
    }

    /**
     * The arguments are stored as given, with no null check and no check of deviceType against
     * A4xDevPlayerType.
     */
    public A4xCommonEntity$DeviceSupport(String sn, int deviceType, int stream, int track, String originalModel, String deriveModel, String firmwareVersion) {
        this.sn = sn;
        this.deviceType = deviceType;
        this.stream = stream;
        this.track = track;
        this.originalModel = originalModel;
        this.deriveModel = deriveModel;
        this.firmwareVersion = firmwareVersion;
    }
}
