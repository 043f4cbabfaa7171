/*
 * Answers with a Data object that holds the camera list and two flags, on top of BaseResponse.
 * Each Device entry mixes values from the answer with isCheckout, a selection flag the app sets.
 * getDeviceList returns the stored list itself, so changing a Device's checkout state through it
 * changes the held answer.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** The cameras a product can be bought for. */
public class PurchaseDevice extends BaseResponse {
    /**
     * Null until setData runs, and callers reach the cameras through getData().getDeviceList(),
     * where either step may give null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The answer: the cameras, and whether one more can still be bought for. */
    public static class Data implements JsonBean {
        private List<Device> deviceList;
        /** False when the plan's device limit is reached. */
        private Boolean availableForPurchase;
        /** True when every 4G camera uses a third-party SIM card. */
        private Boolean allSimThirdParty;

        public List<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * Returns the boxed value, so it is null when the field was never set, and reading it as
         * false needs an explicit check.
         */
        public Boolean getAvailableForPurchase() {
            return availableForPurchase;
        }

        public void setAvailableForPurchase(Boolean availableForPurchase) {
            this.availableForPurchase = availableForPurchase;
        }

        public Boolean getAllSimThirdParty() {
            return allSimThirdParty;
        }

        public void setAllSimThirdParty(Boolean allSimThirdParty) {
            this.allSimThirdParty = allSimThirdParty;
        }
    }

    /**
     * One camera row: the text fields and deviceType are references that may be null, while
     * canChoose and isCheckout are primitives that start as false.
     */
    public static class Device implements JsonBean {
        private String serialNumber;
        private String deviceName;
        private String icon;
        private Integer deviceType;
        private String deviceTypeName;
        private String deviceInfoName;
        /**
         * Being a primitive, it reads false when never set, so getCanChoose returns false unless
         * setCanChoose(true) was called.
         */
        private boolean canChoose;
        /** Chosen in the list (set by the app). */
        private boolean isCheckout;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Integer getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(Integer deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public void setDeviceTypeName(String deviceTypeName) {
            this.deviceTypeName = deviceTypeName;
        }

        public String getDeviceInfoName() {
            return deviceInfoName;
        }

        public void setDeviceInfoName(String deviceInfoName) {
            this.deviceInfoName = deviceInfoName;
        }

        public boolean getCanChoose() {
            return canChoose;
        }

        public void setCanChoose(boolean canChoose) {
            this.canChoose = canChoose;
        }

        /**
         * The getter and setter name the same field differently: isCheckout() reads it and
         * setCheckout(boolean) writes it.
         */
        public boolean isCheckout() {
            return isCheckout;
        }

        public void setCheckout(boolean isCheckout) {
            this.isCheckout = isCheckout;
        }
    }
}
