/*
 * Carries a MagicPixBean together with a device code and an a4xAiLibVersion string.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.MagicPixBean;

/** Tells the cloud what the phone's MagicPix can do. */
public class UpdateAiCapabilityEntry extends BaseEntry {
    /**
     * Holds the reference passed in rather than a copy, so edits to that bean after setMagicPix
     * still show here.
     */
    private MagicPixBean magicPix;
    private String deviceCode;
    /**
     * A plain String; no version format is checked.
     */
    private String a4xAiLibVersion;

    public MagicPixBean getMagicPix() {
        return magicPix;
    }

    public void setMagicPix(MagicPixBean magicPix) {
        this.magicPix = magicPix;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getA4xAiLibVersion() {
        return a4xAiLibVersion;
    }

    public void setA4xAiLibVersion(String a4xAiLibVersion) {
        this.a4xAiLibVersion = a4xAiLibVersion;
    }
}
