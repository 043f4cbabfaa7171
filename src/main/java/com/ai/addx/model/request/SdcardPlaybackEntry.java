package com.ai.addx.model.request;

/** Asks for the SD card recordings of a camera between two times (epoch seconds). */
public class SdcardPlaybackEntry extends BaseEntry {
    private String serialNumber;
    private int startTime;
    private int endTime;

    public SdcardPlaybackEntry() {
    }

    public SdcardPlaybackEntry(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
