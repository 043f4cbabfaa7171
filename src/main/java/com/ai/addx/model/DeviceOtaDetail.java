/*
 * Carries the newest-firmware report for one camera as plain fields, with the status flags packed
 * into one int.
 */
package com.ai.addx.model;

import java.util.List;

/**
 * The newest firmware for a camera. firmwareStatus bit 0: a newer one exists; bit 3: it must be installed.
 */
public class DeviceOtaDetail implements JsonBean {
    /**
     * Test the bits with masks. For example, status 9 (binary 1001) has bits 0 and 3 set, so a
     * newer firmware exists and must be installed, while status 1 means a newer firmware is
     * optional.
     */
    private int firmwareStatus;
    private String newestFirmwareId;
    /** Bytes. */
    private long size;
    /**
     * Null when the report carried no notes.
     */
    private List<String> releaseNote;

    public int getFirmwareStatus() {
        return firmwareStatus;
    }

    public void setFirmwareStatus(int firmwareStatus) {
        this.firmwareStatus = firmwareStatus;
    }

    public String getNewestFirmwareId() {
        return newestFirmwareId;
    }

    public void setNewestFirmwareId(String newestFirmwareId) {
        this.newestFirmwareId = newestFirmwareId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public List<String> getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(List<String> releaseNote) {
        this.releaseNote = releaseNote;
    }
}
