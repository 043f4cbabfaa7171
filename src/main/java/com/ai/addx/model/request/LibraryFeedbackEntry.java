/*
 * Holds feedback about a record: a list of integer codes, a feedback type, a remark, a device
 * serial number, a trace id and a user id. The constructor sets the string fields so they never
 * start as null.
 */
package com.ai.addx.model.request;

import java.util.List;

public final class LibraryFeedbackEntry extends BaseEntry {
    private List<Integer> codes;

    private String feedbackType;

    private String remark;

    private String serialNumber;

    private String traceId;
    /**
     * Boxed Integer, so it stays null until set; it is not defaulted to 0.
     */
    private Integer userId;

    /**
     * Sets all four string fields to empty strings, so a fresh entry returns those instead of
     * null. codes and userId are not touched and stay null.
     */
    public LibraryFeedbackEntry() {
        this.traceId = "";
        this.remark = "";
        this.feedbackType = "";
        this.serialNumber = "";
    }

    public final List<Integer> getCodes() {
        return this.codes;
    }

    public final String getFeedbackType() {
        return this.feedbackType;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getSerialNumber() {
        return this.serialNumber;
    }

    public final String getTraceId() {
        return this.traceId;
    }

    public final Integer getUserId() {
        return this.userId;
    }

    public final void setCodes(List<Integer> paramList) {
        this.codes = paramList;
    }

    public final void setFeedbackType(String paramString) {
        this.feedbackType = paramString;
    }

    public final void setRemark(String paramString) {
        this.remark = paramString;
    }

    public final void setSerialNumber(String paramString) {
        this.serialNumber = paramString;
    }

    public final void setTraceId(String paramString) {
        this.traceId = paramString;
    }

    public final void setUserId(Integer paramInteger) {
        this.userId = paramInteger;
    }
}
