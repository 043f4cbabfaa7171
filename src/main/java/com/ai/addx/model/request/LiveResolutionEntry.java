/*
 * Request body pairing a camera serial number with a resolution string.
 */
package com.ai.addx.model.request;

public class LiveResolutionEntry extends BaseEntry {
    private String serialNumber;
    /**
     * The resolution is free text; nothing here limits it to known values.
     */
    private String resolution;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
