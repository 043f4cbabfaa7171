/*
 * Response model for checking a bind. Its data is a DataBean with the camera's serial number, its
 * bind step and an operation id. Data is a smaller form without the operation id. Result pairs an
 * operation id with a JSON string of further bind details. The data field of this response is
 * typed only as DataBean.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** How far binding a camera got. */
public class CheckBindResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private String serialNumber;
        /**
         * Boxed, so null means no step was reported, which is not the same as step 0.
         */
        private Integer deviceBindStep;
        /**
         * The field and its accessors share the spelling opretionId, so a JSON key must use that
         * exact spelling to map here by field or accessor name.
         */
        private String opretionId;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public Integer getDeviceBindStep() {
            return deviceBindStep;
        }

        public void setDeviceBindStep(Integer deviceBindStep) {
            this.deviceBindStep = deviceBindStep;
        }

        public String getOpretionId() {
            return opretionId;
        }

        public void setOpretionId(String opretionId) {
            this.opretionId = opretionId;
        }
    }

    public static class Data implements JsonBean {
        private String serialNumber;
        private Integer deviceBindStep;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public Integer getDeviceBindStep() {
            return deviceBindStep;
        }

        public void setDeviceBindStep(Integer deviceBindStep) {
            this.deviceBindStep = deviceBindStep;
        }
    }

    /**
     * Unlike DataBean, this keeps the bind details as a raw JSON string that has to be parsed
     * separately.
     */
    public static class Result implements JsonBean {
        private String opretionId;
        /** JSON with more about the bind. */
        private String data;

        public String getOpretionId() {
            return opretionId;
        }

        public void setOpretionId(String opretionId) {
            this.opretionId = opretionId;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
