/*
 * Request body naming a camera by serial number together with a target id.
 */
package com.ai.addx.model.request;

public class CancelShareDeviceEntry extends BaseEntry {
    private String serialNumber;
    /**
     * This is a boxed Integer, so it stays null until set rather than defaulting to 0.
     */
    private Integer targetId;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }
}
