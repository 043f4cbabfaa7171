/*
 * Holds one camera entry for the filter: its serial number, name, model category, role id, and two
 * flags, bind and admin. Each field is plain state behind a getter and setter. The Integer fields
 * stay null until set, while the two boolean fields default to false.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** A camera as the library filter lists it. */
public class OptionDevice implements JsonBean {
    private String serialNumber;
    private String deviceName;
    private Integer modelCategory;
    private Integer roleId;
    private boolean bind;
    private boolean admin;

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

    public Integer getModelCategory() {
        return modelCategory;
    }

    public void setModelCategory(Integer modelCategory) {
        this.modelCategory = modelCategory;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    /**
     * isBind and getBind both read the same bind field, so either accessor name sees the same
     * value.
     */
    public boolean isBind() {
        return bind;
    }

    public boolean getBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean getAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
