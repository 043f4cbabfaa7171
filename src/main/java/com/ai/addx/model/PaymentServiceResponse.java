/*
 * Returns the cameras under the user's active plan and any add-on plans, each add-on with its own
 * id, end time and camera list. Both levels use PaySupportDevice, so the same device rows serve
 * the main plan and every add-on.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

public class PaymentServiceResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        /**
         * The cameras covered by the main plan.
         */
        private List<PaySupportDevice> activeDeviceList;
        /**
         * Null or empty when the user has no add-on plans.
         */
        private List<AdditionVip> additionList;

        public List<PaySupportDevice> getActiveDeviceList() {
            return activeDeviceList;
        }

        public void setActiveDeviceList(List<PaySupportDevice> activeDeviceList) {
            this.activeDeviceList = activeDeviceList;
        }

        public List<AdditionVip> getAdditionList() {
            return additionList;
        }

        public void setAdditionList(List<AdditionVip> additionList) {
            this.additionList = additionList;
        }
    }

    /** An add-on plan; endTime epoch seconds. */
    public static class AdditionVip implements JsonBean {
        /**
         * The add-on's tier id, a String.
         */
        private String tierUId;
        /**
         * Boxed, so it can be null; multiply by 1000 before comparing it with
         * System.currentTimeMillis().
         */
        private Long endTime;
        /** The cameras the add-on covers. */
        private List<PaySupportDevice> activeDeviceList;

        public List<PaySupportDevice> getActiveDeviceList() {
            return activeDeviceList;
        }

        public void setActiveDeviceList(List<PaySupportDevice> activeDeviceList) {
            this.activeDeviceList = activeDeviceList;
        }

        public String getTierUId() {
            return tierUId;
        }

        public void setTierUId(String tierUId) {
            this.tierUId = tierUId;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }
    }
}
