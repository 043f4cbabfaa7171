/*
 * Collects values for one device found by a Bluetooth LE scan, keeping the platform ScanResult
 * alongside ints such as version, advertiseType and reseted. Beyond plain accessors,
 * getCableNetValue packs bit tests on supportBindFlow and networkConnectivity, plus whether
 * singleValue is positive, into one small int. Unlike the other beans it does not implement
 * JsonBean, and userSn and scanedResult start null.
 */
package app.ble.bean;

import android.bluetooth.le.ScanResult;

public final class ScanedDeviceBean {
    private String userSn;
    private int version;
    private int advertiseType;
    private int reseted;
    private ScanResult scanedResult;
    private int supportBindFlow;
    private int networkConnectivity;
    private int singleValue;
    /**
     * bindConnectionStatus starts at -1 while every other int starts at 0, so an unset status
     * differs from an explicit 0.
     */
    private int bindConnectionStatus = -1;

    public final String getUserSn() {
        return this.userSn;
    }

    public final void setUserSn(String userSn) {
        this.userSn = userSn;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final int getAdvertiseType() {
        return this.advertiseType;
    }

    public final void setAdvertiseType(int advertiseType) {
        this.advertiseType = advertiseType;
    }

    /**
     * Despite the is prefix this returns the stored int, not a boolean.
     */
    public final int isReseted() {
        return this.reseted;
    }

    public final void setReseted(int reseted) {
        this.reseted = reseted;
    }

    public final ScanResult getScanedResult() {
        return this.scanedResult;
    }

    public final void setScanedResult(ScanResult scanResult) {
        this.scanedResult = scanResult;
    }

    public final int getSupportBindFlow() {
        return this.supportBindFlow;
    }

    public final void setSupportBindFlow(int supportBindFlow) {
        this.supportBindFlow = supportBindFlow;
    }

    public final int getNetworkConnectivity() {
        return this.networkConnectivity;
    }

    public final void setNetworkConnectivity(int networkConnectivity) {
        this.networkConnectivity = networkConnectivity;
    }

    public final int getBindConnectionStatus() {
        return this.bindConnectionStatus;
    }

    public final void setBindConnectionStatus(int bindConnectionStatus) {
        this.bindConnectionStatus = bindConnectionStatus;
    }

    public final int getSingleValue() {
        return this.singleValue;
    }

    public final void setSingleValue(int singleValue) {
        this.singleValue = singleValue;
    }

    /**
     * Bit 2 comes from bit 0 of supportBindFlow, bit 1 from bit 0 of networkConnectivity, bit 3
     * from bit 2 of supportBindFlow, and bit 0 is set when singleValue is above zero, so zero or
     * negative adds nothing; other input bits are ignored. Example: supportBindFlow 5,
     * networkConnectivity 0 and singleValue 3 give 4 | 8 | 1 = 13.
     */
    public final int getCableNetValue() {
        int result = 0;

        // 1. 判断 wireless 标志
        if ((this.supportBindFlow & 0x1) != 0) {
            result |= (1 << 2);
        }

        //2. 判断 listen网络连接
        if ((this.networkConnectivity & 0x1) != 0) {
            result |= (1 << 1);
        }

        //3. 判断 BLE 连接网络
        if ((this.supportBindFlow & (1<<2)) != 0) {
            result |= (1 << 3);
        }

        // 4. 判断 4g标志
        if (this.singleValue > 0) {
            result |= 1;
        }

        return result;
    }

    @Override
    public String toString() {
        return "ScanedBean(userSn=" + this.userSn + ", " +
                "version=" + this.version + ", " +
                "advertiseType=" + this.advertiseType + ", " +
                "isReseted=" + this.reseted + ", " +
                "scanedResult=" + this.scanedResult + ", " +
                "supportBindFlow=" + this.supportBindFlow + ", " +
                "networkConnectivity=" + this.networkConnectivity +
                ", singleValue=" + this.singleValue +" " +
                "bindConnectionStatus=" + this.bindConnectionStatus + ')';
    }
}
