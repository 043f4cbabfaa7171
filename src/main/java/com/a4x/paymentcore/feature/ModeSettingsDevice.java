/*
 * Serializable record for one camera within mode settings, with its name, status, icon, online
 * value, serial number and its own changeable attributes. Every field stays null until its setter
 * runs, and the getters hand back what was stored without checks.
 */
package com.a4x.paymentcore.feature;

import com.ai.settingcore.model.response.DeviceAttributesResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 支持某个模式的设备
 */
public final class ModeSettingsDevice implements Serializable {
    private String deviceName;

    /**
     * This is a boxed Integer, so callers must handle null before unboxing it to int.
     */
    private Integer deviceStatus;

    private String icon;

    private List<DeviceAttributesResponse.Modifiable> modifiableAttributes;

    private Integer online;

    private String serialNumber;

    public String getDeviceName() {
        return this.deviceName;
    }

    public Integer getDeviceStatus() {
        return this.deviceStatus;
    }

    public String getIcon() {
        return this.icon;
    }

    public List<DeviceAttributesResponse.Modifiable> getModifiableAttributes() {
        return this.modifiableAttributes;
    }

    public Integer getOnline() {
        return this.online;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceStatus(Integer deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Keeps the given list itself rather than a copy, so later edits to that list also change this
     * device's attributes.
     */
    public void setModifiableAttributes(List<DeviceAttributesResponse.Modifiable> modifiableAttributes) {
        this.modifiableAttributes = modifiableAttributes;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
