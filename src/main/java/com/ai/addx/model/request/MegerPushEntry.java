/*
 * Request body with a camera serial number, a user id and a messageMergeSwitch flag.
 */
package com.ai.addx.model.request;

/** Merges the notifications of one event into one. */
public class MegerPushEntry extends BaseEntry {
    private String serialNumber;
    /**
     * The boxed userId and messageMergeSwitch stay null until set, so getMessageMergeSwitch can
     * return null and must not be unboxed without a check.
     */
    private Integer userId;
    private Boolean messageMergeSwitch;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Boolean getMessageMergeSwitch() {
        return messageMergeSwitch;
    }

    public void setMessageMergeSwitch(Boolean messageMergeSwitch) {
        this.messageMergeSwitch = messageMergeSwitch;
    }
}
