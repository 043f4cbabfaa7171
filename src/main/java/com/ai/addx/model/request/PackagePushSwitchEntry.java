/*
 * Request body pairing a camera serial number with a packagePushSwitch flag.
 */
package com.ai.addx.model.request;

public class PackagePushSwitchEntry extends BaseEntry {
    private String serialNumber;
    private boolean packagePushSwitch;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * isPackagePushSwitch and getPackagePushSwitch return the same field, so either naming
     * convention reads it; it defaults to false.
     */
    public boolean isPackagePushSwitch() {
        return packagePushSwitch;
    }

    public boolean getPackagePushSwitch() {
        return packagePushSwitch;
    }

    public void setPackagePushSwitch(boolean packagePushSwitch) {
        this.packagePushSwitch = packagePushSwitch;
    }
}
