/*
 * A request body setting one camera's floodlight brightness, keyed by serialNumber.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class UpdateFloodlightLuminanceRequest extends BaseEntry {
    private String serialNumber;
    /** 0..100 */
    private int luminance;

    public UpdateFloodlightLuminanceRequest() {
    }

    /**
     * Stores luminance as given, with no clamping to the documented range, so 150 stays 150.
     */
    public UpdateFloodlightLuminanceRequest(String serialNumber, int luminance) {
        this.serialNumber = serialNumber;
        this.luminance = luminance;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getLuminance() {
        return luminance;
    }

    public void setLuminance(int luminance) {
        this.luminance = luminance;
    }
}
