/*
 * A request body holding only a camera's serialNumber, which is null until setSerialNumber is
 * called.
 */
package com.ai.addx.model.request;

public class AiCapabilityEntry extends BaseEntry {
    private String serialNumber;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
