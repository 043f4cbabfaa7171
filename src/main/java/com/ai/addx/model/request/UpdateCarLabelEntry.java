/*
 * Holds a camera serial number, a label id and the name to give that label.
 */
package com.ai.addx.model.request;

/** Names a recognised vehicle. */
public class UpdateCarLabelEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Both labelId and labelName are Strings passed on unchanged, so an empty name is sent as
     * empty.
     */
    private String labelId;
    private String labelName;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
