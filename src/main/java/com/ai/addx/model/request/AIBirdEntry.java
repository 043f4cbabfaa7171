/*
 * A request body naming a camera by serialNumber, with a mergeBirdNotification flag.
 */
package com.ai.addx.model.request;

public class AIBirdEntry extends BaseEntry {
    private String serialNumber;
    private boolean mergeBirdNotification;

    /**
     * Leaves the flag false and serialNumber null until they are set.
     */
    public AIBirdEntry() {
    }

    public AIBirdEntry(String serialNumber, boolean mergeBirdNotification) {
        this.serialNumber = serialNumber;
        this.mergeBirdNotification = mergeBirdNotification;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * isMergeBirdNotification and getMergeBirdNotification read the same field, so both accessor
     * styles work.
     */
    public boolean isMergeBirdNotification() {
        return mergeBirdNotification;
    }

    public boolean getMergeBirdNotification() {
        return mergeBirdNotification;
    }

    public void setMergeBirdNotification(boolean mergeBirdNotification) {
        this.mergeBirdNotification = mergeBirdNotification;
    }
}
