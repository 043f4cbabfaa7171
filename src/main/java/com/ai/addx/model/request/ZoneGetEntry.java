/*
 * Request body that asks for the zones of the camera identified by serialNumber.
 */
package com.ai.addx.model.request;

public class ZoneGetEntry extends BaseEntry {
    private String serialNumber;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
