/*
 * Same shape as SerialNoEntry, but the two share no type beyond BaseEntry, so one cannot be passed
 * where the other is expected.
 */
package com.ai.addx.model.request;

public class SerialNumberEntry extends BaseEntry {
    private String serialNumber;

    public SerialNumberEntry() {
    }

    public SerialNumberEntry(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
