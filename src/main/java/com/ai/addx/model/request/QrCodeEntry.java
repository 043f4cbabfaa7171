/*
 * Carries the QR-code request fields on top of those inherited from BindInitEntry. Each field is a
 * plain value with a getter and setter, and nothing here checks or transforms it.
 */
package com.ai.addx.model.request;

/** Asks for the QR code that the camera scans to learn the Wi-Fi (or APN) and the bind code. */
public class QrCodeEntry extends BindInitEntry {
    private String userSn;
    /**
     * Boxed Integer, so it stays null when never set. The primitive apnv reads 0 instead.
     */
    private Integer deviceNetType;
    /**
     * apn, apnv, mcc and mnc are stored exactly as given, with no format or range check. An unset
     * apnv is indistinguishable from an explicit 0.
     */
    private String apn;
    private int apnv;
    private String mcc;
    private String mnc;

    public String getUserSn() {
        return userSn;
    }

    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }

    public Integer getDeviceNetType() {
        return deviceNetType;
    }

    public void setDeviceNetType(Integer deviceNetType) {
        this.deviceNetType = deviceNetType;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public int getApnv() {
        return apnv;
    }

    public void setApnv(int apnv) {
        this.apnv = apnv;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }
}
