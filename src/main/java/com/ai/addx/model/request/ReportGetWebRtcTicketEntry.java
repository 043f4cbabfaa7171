/*
 * Reports the outcome of one WebRTC ticket request: a message id, a live id, a success flag and a
 * VPN flag. All four are optional.
 */
package com.ai.addx.model.request;

public class ReportGetWebRtcTicketEntry extends BaseEntry {
    private String msgId;
    private String liveId;
    /**
     * Boolean rather than boolean, so it has three states: true, false, or null when never set.
     */
    private Boolean isSuccess;
    private String is_open_vpn;

    public ReportGetWebRtcTicketEntry() {
    }

    /**
     * Sets only msgId; the other three fields stay null.
     */
    public ReportGetWebRtcTicketEntry(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getIs_open_vpn() {
        return is_open_vpn;
    }

    public void setIs_open_vpn(String is_open_vpn) {
        this.is_open_vpn = is_open_vpn;
    }
}
