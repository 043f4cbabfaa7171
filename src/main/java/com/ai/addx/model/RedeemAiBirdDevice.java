/*
 * Wraps one Data object in a server response: a nullable Boolean licence flag and a list of
 * AIBirdDevice entries, each with a serial number, a display name, an icon and a selection flag
 * that only the app uses. The nested beans implement JsonBean, and the app flips isCheckout on
 * entries as the user picks cameras.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** The cameras a bird AI code can be redeemed for. */
public class RedeemAiBirdDevice extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** Whether the code is a licence bound to a camera, and the cameras it can go to. */
    public static class Data implements JsonBean {
        /**
         * A boxed Boolean, so it stays null when the value is missing; callers must check for null
         * before unboxing.
         */
        private Boolean isRedeemLicense;
        /**
         * Has no default, so it is null, not an empty list, until set.
         */
        private List<AIBirdDevice> deviceList;

        public Boolean getIsRedeemLicense() {
            return isRedeemLicense;
        }

        public void setIsRedeemLicense(Boolean isRedeemLicense) {
            this.isRedeemLicense = isRedeemLicense;
        }

        public List<AIBirdDevice> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<AIBirdDevice> deviceList) {
            this.deviceList = deviceList;
        }
    }

    /**
     * One camera entry in deviceList.
     */
    public static class AIBirdDevice implements JsonBean {
        private String serialNumber;
        private String deviceName;
        private String icon;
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

        public boolean isCheckout() {
            return isCheckout;
        }

        public void setCheckout(boolean isCheckout) {
            this.isCheckout = isCheckout;
        }
    }
}
