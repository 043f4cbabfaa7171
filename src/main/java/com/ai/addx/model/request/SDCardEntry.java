package com.ai.addx.model.request;

/** Formats a camera's SD card, or asks how the format goes (queueId). */
public class SDCardEntry extends BaseEntry {
    private String serialNumber;
    private String queueId;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getQueueId() {
        return queueId;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }
}
