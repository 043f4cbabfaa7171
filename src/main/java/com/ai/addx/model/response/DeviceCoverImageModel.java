/*
 * Holds, for one camera identified by serialNumber, the URL of its latest pushed image and when it
 * was pushed; it has no logic.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** A camera's newest cover: the image of its last event. */
public class DeviceCoverImageModel implements JsonBean {
    private String serialNumber;
    private String lastPushImageUrl;
    /** Epoch seconds. */
    private Long lastPushTime;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLastPushImageUrl() {
        return lastPushImageUrl;
    }

    public void setLastPushImageUrl(String lastPushImageUrl) {
        this.lastPushImageUrl = lastPushImageUrl;
    }

    /**
     * A boxed Long, so null means no time was given, and unboxing it into a long without a check
     * throws NullPointerException.
     */
    public Long getLastPushTime() {
        return lastPushTime;
    }

    public void setLastPushTime(Long lastPushTime) {
        this.lastPushTime = lastPushTime;
    }
}
