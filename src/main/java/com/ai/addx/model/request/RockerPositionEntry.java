/*
 * Holds a camera serial number and an x, y position as floats. Neither coordinate is
 * range-checked.
 */
package com.ai.addx.model.request;

public class RockerPositionEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Unset coordinates read 0.0f, which looks the same as a deliberate zero.
     */
    private float x;
    private float y;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
