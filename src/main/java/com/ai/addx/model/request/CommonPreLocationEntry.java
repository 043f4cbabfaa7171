/*
 * Request body identifying a camera by serial number and one of its points by an integer id.
 */
package com.ai.addx.model.request;

/** A preset position of a pan-tilt camera. */
public class CommonPreLocationEntry extends BaseEntry {
    private String serialNumber;
    /**
     * This is a primitive int, so an unset point id goes out as 0.
     */
    private int pointId;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }
}
