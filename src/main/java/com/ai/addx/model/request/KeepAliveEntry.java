package com.ai.addx.model.request;

/** Keeps a camera's live stream up for some more seconds. */
public class KeepAliveEntry extends BaseEntry {
    private String serialNumber;
    private int seconds;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
