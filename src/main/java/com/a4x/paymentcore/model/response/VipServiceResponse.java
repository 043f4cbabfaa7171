/*
 * Answers with one DataBean on top of BaseResponse. The DataBean holds the main plan as a
 * ServiceActiveDevice, the add-on plans as a list of them, and several PaySupportDevice lists: all
 * cameras, and two lists of cameras left outside a tier. Beside these it carries the plan id, the
 * current recording days, the allowed day counts, a text key and TierDescribeList entries. The
 * getters hand back the stored objects and lists as they are.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.PaySupportDevice;
import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** The user's plans and which cameras they cover. */
public class VipServiceResponse extends BaseResponse {
    /**
     * Null until setData runs, so chains such as getData().getServiceActiveDevice() need a null
     * check at each step.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        /**
         * The main plan; its own userVipId and rollingDay may differ from the DataBean-level
         * fields of the same names, since nothing here keeps them in step.
         */
        private ServiceActiveDevice serviceActiveDevice;
        private List<PaySupportDevice> notInTierDeviceList;
        private List<PaySupportDevice> notInTierDeviceThirdPartyList;
        /**
         * A string key, stored as received with no lookup here.
         */
        private String outOfPlanKey;
        /**
         * rollingDay and userVipId share names with RollingDayEntry's fields, and nothing in this
         * class ties rollingDay to one of the values in supportRollingDay.
         */
        private Integer rollingDay;
        private Integer userVipId;
        /** The numbers of days of recordings the plan can keep. */
        private List<Integer> supportRollingDay;
        private List<TierDescribeList> tierDescribeList;
        /**
         * Stored apart from activeDeviceList and the two not-in-tier lists, and no code here stops
         * one camera from appearing in more than one list.
         */
        private List<PaySupportDevice> deviceList;
        /** Add-on plans, each with its tier, end time and covered cameras. */
        private List<ServiceActiveDevice> serviceAdditionList;

        public List<ServiceActiveDevice> getServiceAdditionList() {
            return serviceAdditionList;
        }

        public void setServiceAdditionList(List<ServiceActiveDevice> serviceAdditionList) {
            this.serviceAdditionList = serviceAdditionList;
        }

        public ServiceActiveDevice getServiceActiveDevice() {
            return serviceActiveDevice;
        }

        public void setServiceActiveDevice(ServiceActiveDevice serviceActiveDevice) {
            this.serviceActiveDevice = serviceActiveDevice;
        }

        public List<PaySupportDevice> getNotInTierDeviceList() {
            return notInTierDeviceList;
        }

        public void setNotInTierDeviceList(List<PaySupportDevice> notInTierDeviceList) {
            this.notInTierDeviceList = notInTierDeviceList;
        }

        public List<PaySupportDevice> getNotInTierDeviceThirdPartyList() {
            return notInTierDeviceThirdPartyList;
        }

        public void setNotInTierDeviceThirdPartyList(List<PaySupportDevice> notInTierDeviceThirdPartyList) {
            this.notInTierDeviceThirdPartyList = notInTierDeviceThirdPartyList;
        }

        public String getOutOfPlanKey() {
            return outOfPlanKey;
        }

        public void setOutOfPlanKey(String outOfPlanKey) {
            this.outOfPlanKey = outOfPlanKey;
        }

        public Integer getRollingDay() {
            return rollingDay;
        }

        public void setRollingDay(Integer rollingDay) {
            this.rollingDay = rollingDay;
        }

        public Integer getUserVipId() {
            return userVipId;
        }

        public void setUserVipId(Integer userVipId) {
            this.userVipId = userVipId;
        }

        public List<Integer> getSupportRollingDay() {
            return supportRollingDay;
        }

        public void setSupportRollingDay(List<Integer> supportRollingDay) {
            this.supportRollingDay = supportRollingDay;
        }

        public List<TierDescribeList> getTierDescribeList() {
            return tierDescribeList;
        }

        public void setTierDescribeList(List<TierDescribeList> tierDescribeList) {
            this.tierDescribeList = tierDescribeList;
        }

        public List<PaySupportDevice> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<PaySupportDevice> deviceList) {
            this.deviceList = deviceList;
        }
    }
}
