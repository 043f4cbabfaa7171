/*
 * Like SetMarkEntry, but takes a list of trace ids plus an int missing value and the SD card flag.
 */
package com.ai.addx.model.request;

import java.util.List;

public class SetReadStatueEntry extends BaseEntry {
    /**
     * The caller's list is stored itself, not copied, so changing it later also changes this
     * request. Null is allowed.
     */
    private List<String> traceIds;
    /**
     * Reads 0 until set; no range is enforced here.
     */
    private int missing;
    private boolean isFromSDCard;

    public List<String> getTraceIds() {
        return traceIds;
    }

    public void setTraceIds(List<String> traceIds) {
        this.traceIds = traceIds;
    }

    public int getMissing() {
        return missing;
    }

    public void setMissing(int missing) {
        this.missing = missing;
    }

    public boolean isFromSDCard() {
        return isFromSDCard;
    }

    public void setFromSDCard(boolean isFromSDCard) {
        this.isFromSDCard = isFromSDCard;
    }
}
