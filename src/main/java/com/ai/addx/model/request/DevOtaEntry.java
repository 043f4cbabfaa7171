/*
 * Request body pairing a camera serial number with a target firmware string; both start null, are
 * set only through the setters, and get no format check.
 */
package com.ai.addx.model.request;

/** Updates a camera to a given firmware (test builds). */
public class DevOtaEntry extends BaseEntry {
    private String serialNumber;
    private String targetFirmware;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTargetFirmware() {
        return targetFirmware;
    }

    public void setTargetFirmware(String targetFirmware) {
        this.targetFirmware = targetFirmware;
    }
}
