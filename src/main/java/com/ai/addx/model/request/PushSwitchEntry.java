/*
 * Request body pairing a camera serial number with a pushSwitch flag, in the same shape as
 * PackagePushSwitchEntry.
 */
package com.ai.addx.model.request;

public class PushSwitchEntry extends BaseEntry {
    private String serialNumber;
    private boolean pushSwitch;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * isPushSwitch and getPushSwitch return the same field, which is false until setPushSwitch is
     * called.
     */
    public boolean isPushSwitch() {
        return pushSwitch;
    }

    public boolean getPushSwitch() {
        return pushSwitch;
    }

    public void setPushSwitch(boolean pushSwitch) {
        this.pushSwitch = pushSwitch;
    }
}
