/*
 * Holds a serial number and an int error code, which can be given to the constructor or set later.
 */
package com.ai.addx.model.request;

/** Reports an error code of a camera. */
public class SNEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Primitive, so an entry made with the no-argument constructor reports error code 0 until set.
     */
    private int errorCode;

    public SNEntry() {
    }

    /**
     * Sets both values in one call, the usual way to build a report.
     */
    public SNEntry(String serialNumber, int errorCode) {
        this.serialNumber = serialNumber;
        this.errorCode = errorCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
