/*
 * Holds a trace id, an int marked value and a flag saying whether the record comes from the SD
 * card.
 */
package com.ai.addx.model.request;

public class SetMarkEntry extends BaseEntry {
    private String traceId;
    /**
     * An int rather than a boolean, so values other than 0 and 1 can be sent. It reads 0 until
     * set.
     */
    private int marked;
    private boolean isFromSDCard;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getMarked() {
        return marked;
    }

    public void setMarked(int marked) {
        this.marked = marked;
    }

    /**
     * Uses the same isFromSDCard and setFromSDCard pair as TraceIdEntry and SetReadStatueEntry.
     */
    public boolean isFromSDCard() {
        return isFromSDCard;
    }

    public void setFromSDCard(boolean isFromSDCard) {
        this.isFromSDCard = isFromSDCard;
    }
}
