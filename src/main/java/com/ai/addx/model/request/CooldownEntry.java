/*
 * Request body with a camera serial number, a userEnable flag and an integer value.
 */
package com.ai.addx.model.request;

public class CooldownEntry extends BaseEntry {
    private String serialNumber;
    private boolean userEnable;
    private int value;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * isUserEnable and getUserEnable both return the same field, so either accessor naming style
     * reads it; it is false until it is set.
     */
    public boolean isUserEnable() {
        return userEnable;
    }

    public boolean getUserEnable() {
        return userEnable;
    }

    public void setUserEnable(boolean userEnable) {
        this.userEnable = userEnable;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
