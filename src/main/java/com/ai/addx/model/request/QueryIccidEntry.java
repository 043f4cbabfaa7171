/*
 * Wraps a single iccid string, passed on as set with no check on its form or length.
 */
package com.ai.addx.model.request;

public class QueryIccidEntry extends BaseEntry {
    private String iccid;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}
