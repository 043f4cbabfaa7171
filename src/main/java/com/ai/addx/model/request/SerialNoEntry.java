/*
 * Holds one serial number, given to the constructor or set later; the no-argument form leaves it
 * null.
 */
package com.ai.addx.model.request;

/** A request about one camera. */
public class SerialNoEntry extends BaseEntry {
    private String serialNumber;

    public SerialNoEntry() {
    }

    public SerialNoEntry(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
