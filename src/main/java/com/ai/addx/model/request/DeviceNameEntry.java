/*
 * Request body naming a camera by serial number, with its new name and a location given by id and
 * by name.
 */
package com.ai.addx.model.request;

/** Names a camera (and puts it in a location) after binding or in its settings. */
public class DeviceNameEntry extends BaseEntry {
    private String serialNumber;
    private String deviceName;
    /**
     * This is a boxed Integer, unlike BindInitEntry's int locationId, so it can stay null instead
     * of going out as 0.
     */
    private Integer locationId;
    private String locationName;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
