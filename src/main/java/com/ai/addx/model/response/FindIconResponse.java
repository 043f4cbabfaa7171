/*
 * Wraps a Data that holds a model number with its icon and small icon, and can also nest further
 * Data entries in devices. The same type therefore serves both a lookup of one model and a list of
 * found devices, where each entry fills its own modelNo and icons.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** The picture of a camera model. */
public class FindIconResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private String modelNo;
        private String icon;
        /**
         * The smaller variant of icon; like icon, it is null until set.
         */
        private String smallIcon;
        /** One entry a found device (queryFoundDeviceInfo), each with its model's picture. */
        private java.util.List<Data> devices;

        public java.util.List<Data> getDevices() {
            return devices;
        }

        public void setDevices(java.util.List<Data> devices) {
            this.devices = devices;
        }

        public String getModelNo() {
            return modelNo;
        }

        public void setModelNo(String modelNo) {
            this.modelNo = modelNo;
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
    }
}
