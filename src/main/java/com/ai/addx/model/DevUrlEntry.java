/*
 * Pairs a device serial number with a url string; nothing here checks the url or marks start
 * versus stop, so both come from the caller.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

/** Starts or stops the AI stream of a camera. */
public class DevUrlEntry extends BaseEntry {
    private String serialNumber;
    private String url;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
