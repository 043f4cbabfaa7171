/*
 * Request body with a camera serial number and an int startTime.
 */
package com.ai.addx.model.request;

public class PlayLocalVideoEntry extends BaseEntry {
    private String serialNumber;
    /**
     * This is an int that stays 0 until set; this class fixes no unit for it.
     */
    private int startTime;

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
}
