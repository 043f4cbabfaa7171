/*
 * Holds a trace id and a flag saying whether the record comes from the SD card.
 */
package com.ai.addx.model.request;

/** A request about one record. */
public class TraceIdEntry extends BaseEntry {
    private String traceId;
    private boolean isFromSDCard;

    public TraceIdEntry() {
    }

    /**
     * Sets only the trace id; the flag stays false unless setFromSDCard(true) is called.
     */
    public TraceIdEntry(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public boolean isFromSDCard() {
        return isFromSDCard;
    }

    public void setFromSDCard(boolean isFromSDCard) {
        this.isFromSDCard = isFromSDCard;
    }
}
