/*
 * Holds the camera serial number and the target location id. Both can be given to the constructor
 * or set later.
 */
package com.ai.addx.model.request;

/** Moves a camera to another location. */
public class RebindLocationEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Boxed, so an unset location stays null rather than reading as 0.
     */
    private Integer locationId;

    /**
     * Leaves both fields null until the setters run.
     */
    public RebindLocationEntry() {
    }

    public RebindLocationEntry(String serialNumber, Integer locationId) {
        this.serialNumber = serialNumber;
        this.locationId = locationId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }
}
