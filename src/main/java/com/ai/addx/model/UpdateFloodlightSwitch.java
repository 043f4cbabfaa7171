/*
 * A request body turning one camera's floodlight on or off, keyed by serialNumber.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class UpdateFloodlightSwitch extends BaseEntry {
    private String serialNumber;
    private boolean floodlightSwitch;

    /**
     * Leaves the switch false and serialNumber null.
     */
    public UpdateFloodlightSwitch() {
    }

    public UpdateFloodlightSwitch(String serialNumber, boolean floodlightSwitch) {
        this.serialNumber = serialNumber;
        this.floodlightSwitch = floodlightSwitch;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * isFloodlightSwitch and getFloodlightSwitch return the same field, so either accessor naming
     * style finds the value.
     */
    public boolean isFloodlightSwitch() {
        return floodlightSwitch;
    }

    public boolean getFloodlightSwitch() {
        return floodlightSwitch;
    }

    public void setFloodlightSwitch(boolean floodlightSwitch) {
        this.floodlightSwitch = floodlightSwitch;
    }
}
