/*
 * Holds the body of a device query reply: the BaseResponse fields plus one DeviceInfo in data.
 * DeviceInfo is a plain bean of strings, boxed flags and a category number, with a getter and
 * setter for each field. It can nest further DeviceInfo entries in preBindDeviceList, so one reply
 * can describe a device and the devices listed with it.
 */
package com.ai.addxbase.matter.model;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;

import java.util.List;

public final class QueryDeviceResponse extends BaseResponse {

    /**
     * Null until setData is called; getData does no defaulting, so callers must check it.
     */
    private DeviceInfo data;

    public final DeviceInfo getData() {
        return this.data;
    }

    public final void setData(DeviceInfo deviceInfo) {
        this.data = deviceInfo;
    }

    public static final class DeviceInfo implements JsonBean {
        private String apInfo;
        private String displayModelNo;
        private String firmwareId;
        private String imageUrl;
        private String macAddress;
        /**
         * Boxed, so it can be null: the constructor starts it at FALSE, but setMatterAuth(null)
         * stores null, and unboxing getMatterAuth then throws.
         */
        private Boolean matterAuth;
        /**
         * Null until set; unboxing getModelCategory without a check fails on a missing value.
         */
        private Integer modelCategory;
        private String modelNo;
        /**
         * Entries are DeviceInfo again, so the structure can nest to any depth. It is null unless
         * set, and the setter keeps the caller's list object rather than a copy.
         */
        private List<DeviceInfo> preBindDeviceList;
        private Boolean produced;
        private String serialNumber;
        private String wireMacAddress;

        /**
         * Only matterAuth and produced get defaults, both FALSE; every other field starts null.
         */
        public DeviceInfo() {
            this.matterAuth = Boolean.FALSE;
            this.produced = Boolean.FALSE;
        }

        public final String getApInfo() {
            return this.apInfo;
        }

        public final String getDisplayModelNo() {
            return this.displayModelNo;
        }

        public final String getFirmwareId() {
            return this.firmwareId;
        }

        public final String getImageUrl() {
            return this.imageUrl;
        }

        public final String getMacAddress() {
            return this.macAddress;
        }

        public final Boolean getMatterAuth() {
            return this.matterAuth;
        }

        public final Integer getModelCategory() {
            return this.modelCategory;
        }

        public final String getModelNo() {
            return this.modelNo;
        }

        public final List<DeviceInfo> getPreBindDeviceList() {
            return this.preBindDeviceList;
        }

        public final Boolean getProduced() {
            return this.produced;
        }

        public final String getSerialNumber() {
            return this.serialNumber;
        }

        public final String getWireMacAddress() {
            return this.wireMacAddress;
        }

        public final void setApInfo(String apInfo) {
            this.apInfo = apInfo;
        }

        public final void setDisplayModelNo(String displayModelNo) {
            this.displayModelNo = displayModelNo;
        }

        public final void setFirmwareId(String firmwareId) {
            this.firmwareId = firmwareId;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public final void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public final void setMatterAuth(Boolean matterAuth) {
            this.matterAuth = matterAuth;
        }

        public final void setModelCategory(Integer num) {
            this.modelCategory = num;
        }

        public final void setModelNo(String modelNo) {
            this.modelNo = modelNo;
        }

        /**
         * Stores the reference as given, so later changes to the caller's list show up here.
         */
        public final void setPreBindDeviceList(List<DeviceInfo> list) {
            this.preBindDeviceList = list;
        }

        /**
         * Accepts null, which replaces the FALSE default.
         */
        public final void setProduced(Boolean produced) {
            this.produced = produced;
        }

        public final void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public final void setWireMacAddress(String wireMacAddress) {
            this.wireMacAddress = wireMacAddress;
        }
    }
}
