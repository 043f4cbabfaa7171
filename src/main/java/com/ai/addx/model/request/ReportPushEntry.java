/*
 * Holds a flat record of one received push for reporting: ids and type, trace and event, the nodes
 * and tenant involved, the phone model and two priorities. The class has no logic, and every value
 * goes in and out unchanged. Only msgId, msgType and timestamp are primitives, so they read 0 when
 * unset, while the String fields read null.
 */
package com.ai.addx.model.request;

/** A push message as the phone received it. */
public class ReportPushEntry extends BaseEntry {
    /**
     * Primitive ints, so an unset msgId or msgType cannot be told apart from 0.
     */
    private int msgId;
    private int msgType;
    /**
     * A String here, while TokenEntry keeps its pushType as an int; these classes do not convert
     * between the two.
     */
    private String pushType;
    /**
     * An int holds at most 2147483647. A millisecond clock value such as 1700000000000 would
     * overflow it, while a seconds value such as 1700000000 fits.
     */
    private int timestamp;
    private String traceId;
    private String videoEvent;
    /**
     * pushNode and localNode are both Strings stored side by side, with no comparison made here.
     */
    private String pushNode;
    private String pushTenantId;
    private String pushUserId;
    private String localNode;
    private String phoneModel;
    /**
     * Both priorities are Strings set separately; nothing here compares them or checks their
     * values.
     */
    private String expectedPriority;
    private String actualPriority;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getVideoEvent() {
        return videoEvent;
    }

    public void setVideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }

    public String getPushNode() {
        return pushNode;
    }

    public void setPushNode(String pushNode) {
        this.pushNode = pushNode;
    }

    public String getPushTenantId() {
        return pushTenantId;
    }

    public void setPushTenantId(String pushTenantId) {
        this.pushTenantId = pushTenantId;
    }

    public String getPushUserId() {
        return pushUserId;
    }

    public void setPushUserId(String pushUserId) {
        this.pushUserId = pushUserId;
    }

    public String getLocalNode() {
        return localNode;
    }

    public void setLocalNode(String localNode) {
        this.localNode = localNode;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getExpectedPriority() {
        return expectedPriority;
    }

    public void setExpectedPriority(String expectedPriority) {
        this.expectedPriority = expectedPriority;
    }

    public String getActualPriority() {
        return actualPriority;
    }

    public void setActualPriority(String actualPriority) {
        this.actualPriority = actualPriority;
    }
}
