/*
 * Extends the common live report with one extra sessionid string, stored as set.
 */
package com.ai.addx.model.request;

public class ReporLiveP2pConnectEntry extends ReporLiveCommonEntry {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
