/*
 * Data holder pairing a mark string with a checked flag; KNOWN and UNKNOWN are the two mark values
 * defined here.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;

/** Whether to notify about known or unknown vehicles. */
public class DeviceVehicleAiModel implements JsonBean {
    private String mark;
    private boolean checked;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * setMark accepts any string; nothing enforces these constants.
     */
    public static final String KNOWN = "known";
    public static final String UNKNOWN = "unknown";
}
