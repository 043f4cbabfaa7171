/*
 * Request body listing trace ids and whether they come from an SD card.
 */
package com.ai.addx.model.request;

import java.util.List;

public class DeleteRecordEntry extends BaseEntry {
    private List<String> traceIds;
    /**
     * The accessors are isFromSDCard and setFromSDCard, so under JavaBeans naming the property is
     * fromSDCard, while the field itself is named isFromSDCard.
     */
    private boolean isFromSDCard;

    public List<String> getTraceIds() {
        return traceIds;
    }

    public void setTraceIds(List<String> traceIds) {
        this.traceIds = traceIds;
    }

    public boolean isFromSDCard() {
        return isFromSDCard;
    }

    public void setFromSDCard(boolean isFromSDCard) {
        this.isFromSDCard = isFromSDCard;
    }
}
