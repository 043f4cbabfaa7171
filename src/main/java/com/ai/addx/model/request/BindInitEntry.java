/*
 * Mutable request body with plain getters and setters and only the implicit constructor, so every
 * field starts at null or 0 until it is set. It carries the Wi-Fi name and password, the device
 * name, the location, the language and the time zone, together with the QR code size and the bind,
 * code and operation values. The setters do no checking, so the caller must supply values that
 * agree with each other.
 */
package com.ai.addx.model.request;

/**
 * Starts binding a camera: the Wi-Fi it should join and where it will live. Sizes are the QR code's, px.
 */
public class BindInitEntry extends BaseEntry {
    /**
     * bindCode and operationId are independent strings; nothing here links one to the other.
     */
    private String bindCode;
    private String operationId;
    private String serialNumber;
    private String deviceName;
    private String networkName;
    /**
     * The network password is kept as a String next to networkName and is returned unchanged by
     * its getter.
     */
    private String password;
    /** 0 Wi-Fi, 1 wired. */
    private int type;
    /**
     * bindType and codeType are raw ints with no named constants here; an unset int stays 0, which
     * the receiver cannot tell apart from an explicit 0.
     */
    private int bindType;
    private int codeType;
    /**
     * Both sizes stay 0 if never set.
     */
    private int width;
    private int height;
    /**
     * This is a primitive int, so an unset location id goes out as 0 rather than null, unlike the
     * boxed locationId in DeviceNameEntry.
     */
    private int locationId;
    private String locationName;
    /**
     * The device language and the time zone are free-form strings with no format check here.
     */
    private String deviceLanguage;
    private String timeZone;

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
