/*
 * Holds a response whose Data wraps a single DeviceApInfo, the cloud's description of a camera
 * found by its serial number. That description covers identifiers, model names, icons, MAC
 * addresses, hotspot details and several capability flags. Every field is a reference type, so
 * each is null when the server leaves it out. The capability flags are boxed Integers and must be
 * null-checked before they are compared with numbers. The class only stores what it receives and
 * does no parsing of the apInfo string.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

/** What the cloud knows of a camera from its printed serial number (before it is bound). */
public class UserSnResponseData extends BaseResponse {
    /**
     * Null until set. Callers reach the camera details only through getData().getDeviceApInfo(),
     * so both levels need null checks.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private DeviceApInfo deviceApInfo;

        public DeviceApInfo getDeviceApInfo() {
            return deviceApInfo;
        }

        public void setDeviceApInfo(DeviceApInfo deviceApInfo) {
            this.deviceApInfo = deviceApInfo;
        }
    }

    public static class DeviceApInfo implements JsonBean {
        /**
         * serialNumber and userSn are separate strings; nothing here links them or converts one
         * into the other.
         */
        private String serialNumber;
        private String userSn;
        /**
         * modelNo and displayModelNo are independent, and neither falls back to the other here.
         */
        private String modelNo;
        private String displayModelNo;
        /**
         * icon and smallIcon are independent strings with no default.
         */
        private String icon;
        private String smallIcon;
        /** JSON with the hotspot's ssid and passwords. */
        private String apInfo;
        /**
         * macAddress and wiredMacAddress are kept apart, and either may be null.
         */
        private String macAddress;
        private String wiredMacAddress;
        /** 1 when the camera can be used over its own hotspot. */
        private Integer supportApConnect;
        /** 0 when the camera cannot get Wi-Fi settings over its hotspot. */
        private Integer supportApSetWifi;
        /**
         * A boxed Integer like the other support flags, so it is null when missing. Compare it
         * with equals on a boxed constant instead of unboxing it.
         */
        private Integer supportGhz5;
        /**
         * These two position strings are kept as received; this class does not interpret them.
         */
        private String apRuleTextDeviceStatePosition;
        private String networkModePosition;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getUserSn() {
            return userSn;
        }

        public void setUserSn(String userSn) {
            this.userSn = userSn;
        }

        public String getModelNo() {
            return modelNo;
        }

        public void setModelNo(String modelNo) {
            this.modelNo = modelNo;
        }

        public String getDisplayModelNo() {
            return displayModelNo;
        }

        public void setDisplayModelNo(String displayModelNo) {
            this.displayModelNo = displayModelNo;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        public void setSmallIcon(String smallIcon) {
            this.smallIcon = smallIcon;
        }

        /**
         * Returns the raw string; any JSON parsing happens in the caller.
         */
        public String getApInfo() {
            return apInfo;
        }

        public void setApInfo(String apInfo) {
            this.apInfo = apInfo;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getWiredMacAddress() {
            return wiredMacAddress;
        }

        public void setWiredMacAddress(String wiredMacAddress) {
            this.wiredMacAddress = wiredMacAddress;
        }

        /**
         * Returns the boxed value, so a missing flag comes back as null, not as a number.
         */
        public Integer getSupportApConnect() {
            return supportApConnect;
        }

        public void setSupportApConnect(Integer supportApConnect) {
            this.supportApConnect = supportApConnect;
        }

        /**
         * Same null rule as getSupportApConnect: a missing flag comes back as null, so check for
         * null before comparing with 0.
         */
        public Integer getSupportApSetWifi() {
            return supportApSetWifi;
        }

        public void setSupportApSetWifi(Integer supportApSetWifi) {
            this.supportApSetWifi = supportApSetWifi;
        }

        public Integer getSupportGhz5() {
            return supportGhz5;
        }

        public void setSupportGhz5(Integer supportGhz5) {
            this.supportGhz5 = supportGhz5;
        }

        public String getApRuleTextDeviceStatePosition() {
            return apRuleTextDeviceStatePosition;
        }

        public void setApRuleTextDeviceStatePosition(String apRuleTextDeviceStatePosition) {
            this.apRuleTextDeviceStatePosition = apRuleTextDeviceStatePosition;
        }

        public String getNetworkModePosition() {
            return networkModePosition;
        }

        public void setNetworkModePosition(String networkModePosition) {
            this.networkModePosition = networkModePosition;
        }
    }
}
