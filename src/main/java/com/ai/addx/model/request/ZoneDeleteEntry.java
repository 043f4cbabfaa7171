/*
 * Request body that names one zone to delete, by its int id, on the camera given by serialNumber;
 * id is 0 if it is never set.
 */
package com.ai.addx.model.request;

public class ZoneDeleteEntry extends BaseEntry {
    private String serialNumber;
    private int id;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
