/*
 * A mutable bean describing a Wi-Fi network by ssid, password, signal strength, frequency,
 * encryption type and two flags. The two-argument constructor fills only ssid and password,
 * leaving the scan fields at 0 or null.
 */
package com.ai.addx.model;

/** A Wi-Fi network: one the phone sees, or one saved with its password for binding cameras. */
public class WiFiBean implements JsonBean {
    private String ssid;
    /**
     * password and is5G are public, so code can set them directly as well as through accessors.
     * is5G has no accessor and is not derived from frequency here.
     */
    public String password;
    private int rssi;
    private int frequency;
    private String encryptionType;
    public boolean is5G;
    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean isSelected;

    public WiFiBean() {
    }

    public WiFiBean(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getEncryptionType() {
        return encryptionType;
    }

    /**
     * encryptionType is set only through this method; there is no setEncryptionType.
     */
    public void setSetEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getPassword() {
        return password;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
}
