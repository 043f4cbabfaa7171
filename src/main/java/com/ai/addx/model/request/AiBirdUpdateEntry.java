/*
 * A request body for one camera's two AI switches, notify and analyze.
 */
package com.ai.addx.model.request;

public class AiBirdUpdateEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Both switches are boxed Booleans that start as null, so one can be set while the other stays
     * unset.
     */
    private Boolean aiNotifySwitch;
    private Boolean aiAnalyzeSwitch;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Boolean getAiNotifySwitch() {
        return aiNotifySwitch;
    }

    public void setAiNotifySwitch(Boolean aiNotifySwitch) {
        this.aiNotifySwitch = aiNotifySwitch;
    }

    public Boolean getAiAnalyzeSwitch() {
        return aiAnalyzeSwitch;
    }

    public void setAiAnalyzeSwitch(Boolean aiAnalyzeSwitch) {
        this.aiAnalyzeSwitch = aiAnalyzeSwitch;
    }
}
