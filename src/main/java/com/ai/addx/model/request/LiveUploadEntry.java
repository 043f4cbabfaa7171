/*
 * Request body with a serial number, a live id and several status fields; all are plain settable
 * values with no validation, and they have no defaults beyond null and 0.
 */
package com.ai.addx.model.request;

/** A live-view event reported to the cloud. */
public class LiveUploadEntry extends BaseEntry {
    private String serialNumber;
    private String liveId;
    /**
     * state is the only numeric status field, and an unset value goes out as 0.
     */
    private int state;
    private String reason;
    /**
     * status, reason and msg are strings set independently of state, so the caller must keep them
     * consistent with it.
     */
    private String status;
    private String msg;
    /**
     * errorState is a String, unlike the int state, and is paired with errorMsg; both stay null
     * unless they are set.
     */
    private String errorState;
    private String errorMsg;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorState() {
        return errorState;
    }

    public void setErrorState(String errorState) {
        this.errorState = errorState;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
