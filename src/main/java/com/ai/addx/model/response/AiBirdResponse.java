/*
 * Response that holds one camera's bird AI settings in an AiBirdSettingBean: the camera's serial
 * number, a switch for notifications and a switch for analysis.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** The bird AI switches of a camera. */
public class AiBirdResponse extends BaseResponse {
    private AiBirdSettingBean data;

    public AiBirdSettingBean getData() {
        return data;
    }

    public void setData(AiBirdSettingBean data) {
        this.data = data;
    }

    public static class AiBirdSettingBean implements JsonBean {
        private String serialNumber;
        /**
         * Both switches are boxed Booleans, so a switch that is missing from the answer reads as
         * null, not false. Unboxing a null switch straight into a boolean throws
         * NullPointerException.
         */
        private Boolean aiNotifySwitch;
        private Boolean aiAnalyzeSwitch;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public Boolean getAiNotifySwitch() {
            return aiNotifySwitch;
        }

        public void setAiNotifySwitch(Boolean aiNotifySwitch) {
            this.aiNotifySwitch = aiNotifySwitch;
        }

        public Boolean getAiAnalyzeSwitch() {
            return aiAnalyzeSwitch;
        }

        public void setAiAnalyzeSwitch(Boolean aiAnalyzeSwitch) {
            this.aiAnalyzeSwitch = aiAnalyzeSwitch;
        }
    }
}
