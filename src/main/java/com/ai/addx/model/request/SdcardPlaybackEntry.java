/*
 * Holds a serial number plus start and end times as longs. Nothing here checks that the start
 * comes before the end.
 */
package com.ai.addx.model.request;

/** Asks for the SD card recordings of a camera between two times (epoch seconds). */
public class SdcardPlaybackEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Primitive long, so unset times read 0.
     */
    private long startTime;
    private long endTime;

    public SdcardPlaybackEntry() {
    }

    /**
     * Sets only the serial; both times stay 0 until set. For example, setStartTime(1700000000) and
     * setEndTime(1700086400) span 86400 seconds, one day.
     */
    public SdcardPlaybackEntry(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
