/*
 * Describes one bought plan: its name, its length as a month string, when it was bought and
 * renews, its order status and the store it came from. Both times are epoch seconds.
 */
package com.ai.addx.model;

/** A bought plan. Times are epoch seconds; orderStatus 4 is cancelled. */
public class PayhistoryBean implements JsonBean {
    private String tierName;
    /**
     * A String, kept as given; nothing here turns it into a number.
     */
    private String month;
    /**
     * Seconds: 1,700,000,000 becomes 1,700,000,000,000 when passed to new Date(long), which takes
     * milliseconds.
     */
    private Long boughtTime;
    /**
     * Also seconds, and null when the plan does not renew or the value is absent.
     */
    private Long nextSubscriptionTime;
    /**
     * Boxed, so a comparison such as orderStatus == 4 unboxes it and throws NullPointerException
     * on null.
     */
    private Integer orderStatus;
    /** Where it was bought: "GOOGLE", "APPLE", "WECHAT", "ALI" ... */
    private String boughtFrom;

    public String getTierName() {
        return tierName;
    }

    public void setTierName(String tierName) {
        this.tierName = tierName;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Long getBoughtTime() {
        return boughtTime;
    }

    public void setBoughtTime(Long boughtTime) {
        this.boughtTime = boughtTime;
    }

    public Long getNextSubscriptionTime() {
        return nextSubscriptionTime;
    }

    public void setNextSubscriptionTime(Long nextSubscriptionTime) {
        this.nextSubscriptionTime = nextSubscriptionTime;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBoughtFrom() {
        return boughtFrom;
    }

    public void setBoughtFrom(String boughtFrom) {
        this.boughtFrom = boughtFrom;
    }
}
