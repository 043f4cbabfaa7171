/*
 * Holds a camera serial number and a list of label id strings.
 */
package com.ai.addx.model.request;

import java.util.List;

/** The vehicles to notify about. */
public class UpdateCarPushedEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Stored as given, not copied. An empty list and null are both accepted without a check.
     */
    private List<String> labelIds;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<String> getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(List<String> labelIds) {
        this.labelIds = labelIds;
    }
}
