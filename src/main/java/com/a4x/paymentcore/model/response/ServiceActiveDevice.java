/*
 * Holds one plan's ids, tier name key, device cap, billing cycle, recording days, end time,
 * subscription state and the PaySupportDevice list it covers. VipServiceResponse.DataBean uses it
 * both for the main plan and for each add-on in serviceAdditionList. Every field is a boxed type
 * or a reference, so each getter returns null when the value was absent or never set.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.PaySupportDevice;
import java.util.List;

/** A plan the user has and the cameras it covers. */
public class ServiceActiveDevice implements JsonBean {
    private Integer userVipId;
    private Integer tierId;
    private String tierUId;
    private String tierNameKey;
    /**
     * maxDeviceNum and the size of activeDeviceList are kept separately, and nothing here checks
     * that the list fits within the cap.
     */
    private Integer maxDeviceNum;
    /**
     * billingCycleType and billingCycleDuration are stored as raw integers, with no mapping to
     * meanings in this class.
     */
    private Integer billingCycleType;
    private Integer billingCycleDuration;
    private Integer rollingDay;
    /**
     * Long, not long, so a missing end time reads as null rather than zero.
     */
    private Long endTime;
    private String subscriptionState;
    private List<PaySupportDevice> activeDeviceList;

    public Integer getUserVipId() {
        return userVipId;
    }

    public void setUserVipId(Integer userVipId) {
        this.userVipId = userVipId;
    }

    public Integer getTierId() {
        return tierId;
    }

    public void setTierId(Integer tierId) {
        this.tierId = tierId;
    }

    public String getTierUId() {
        return tierUId;
    }

    public void setTierUId(String tierUId) {
        this.tierUId = tierUId;
    }

    public String getTierNameKey() {
        return tierNameKey;
    }

    public void setTierNameKey(String tierNameKey) {
        this.tierNameKey = tierNameKey;
    }

    public Integer getMaxDeviceNum() {
        return maxDeviceNum;
    }

    public void setMaxDeviceNum(Integer maxDeviceNum) {
        this.maxDeviceNum = maxDeviceNum;
    }

    public Integer getBillingCycleType() {
        return billingCycleType;
    }

    public void setBillingCycleType(Integer billingCycleType) {
        this.billingCycleType = billingCycleType;
    }

    public Integer getBillingCycleDuration() {
        return billingCycleDuration;
    }

    public void setBillingCycleDuration(Integer billingCycleDuration) {
        this.billingCycleDuration = billingCycleDuration;
    }

    public Integer getRollingDay() {
        return rollingDay;
    }

    public void setRollingDay(Integer rollingDay) {
        this.rollingDay = rollingDay;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getSubscriptionState() {
        return subscriptionState;
    }

    public void setSubscriptionState(String subscriptionState) {
        this.subscriptionState = subscriptionState;
    }

    public List<PaySupportDevice> getActiveDeviceList() {
        return activeDeviceList;
    }

    public void setActiveDeviceList(List<PaySupportDevice> activeDeviceList) {
        this.activeDeviceList = activeDeviceList;
    }
}
