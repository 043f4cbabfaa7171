package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** Whether the birds tab is shown. */
public class BirdsTabResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private boolean show;

        public boolean isShow() {
            return show;
        }

        public boolean getShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        /** Whether the bird tab is added, and whether it opens first. */
        private boolean needShow;
        private boolean jumpToBirdTab;

        public boolean getNeedShow() {
            return needShow;
        }

        public void setNeedShow(boolean needShow) {
            this.needShow = needShow;
        }

        public boolean getJumpToBirdTab() {
            return jumpToBirdTab;
        }

        public void setJumpToBirdTab(boolean jumpToBirdTab) {
            this.jumpToBirdTab = jumpToBirdTab;
        }

        /** The user's cameras that can report birds; empty when there is none. */
        private java.util.List<String> deviceSerialNumbers;

        public java.util.List<String> getDeviceSerialNumbers() {
            return deviceSerialNumbers;
        }

        public void setDeviceSerialNumbers(java.util.List<String> deviceSerialNumbers) {
            this.deviceSerialNumbers = deviceSerialNumbers;
        }
    }
}
