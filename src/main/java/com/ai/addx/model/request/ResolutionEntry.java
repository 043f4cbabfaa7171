/*
 * Pairs a camera serial number with a recResolution string. Neither value is checked here.
 */
package com.ai.addx.model.request;

public class ResolutionEntry extends BaseEntry {
    private String serialNumber;
    private String recResolution;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getRecResolution() {
        return recResolution;
    }

    public void setRecResolution(String recResolution) {
        this.recResolution = recResolution;
    }
}
