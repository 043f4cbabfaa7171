/*
 * Request body naming a trace id and a bird standard name, with a deleteEventInfo flag.
 */
package com.ai.addx.model.request;

public class BirdMarkMistakeEntry extends BaseEntry {
    private String traceId;
    private String birdStdName;
    /**
     * This is a boxed Boolean, so it stays null until setDeleteEventInfo is called;
     * getDeleteEventInfo can then return null, and unboxing that into a boolean throws
     * NullPointerException.
     */
    private Boolean deleteEventInfo;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getBirdStdName() {
        return birdStdName;
    }

    public void setBirdStdName(String birdStdName) {
        this.birdStdName = birdStdName;
    }

    public Boolean getDeleteEventInfo() {
        return deleteEventInfo;
    }

    public void setDeleteEventInfo(Boolean deleteEventInfo) {
        this.deleteEventInfo = deleteEventInfo;
    }
}
