/*
 * Carries a device serial number and a flag for whether the request concerns the SD card rather
 * than the cloud, on top of the BaseEntry fields.
 */
package com.a4x.a4xlibrary.model.request;

import com.ai.addx.model.request.BaseEntry;

public class LibraryOptionRequestBySn extends BaseEntry {
    private String serialNumber;
    private boolean isFromSDCard;

    /**
     * Leaves serialNumber null and isFromSDCard false until the setters run.
     */
    public LibraryOptionRequestBySn() {
    }

    public LibraryOptionRequestBySn(String serialNumber, boolean isFromSDCard) {
        this.serialNumber = serialNumber;
        this.isFromSDCard = isFromSDCard;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isFromSDCard() {
        return isFromSDCard;
    }

    public void setFromSDCard(boolean isFromSDCard) {
        this.isFromSDCard = isFromSDCard;
    }
}
