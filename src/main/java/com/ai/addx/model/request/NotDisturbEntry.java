/*
 * Request body holding one long timeSlot, which is 0 until set and has no range check.
 */
package com.ai.addx.model.request;

/** Silences notifications for timeSlot seconds. */
public class NotDisturbEntry extends BaseEntry {
    private long timeSlot;

    public long getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(long timeSlot) {
        this.timeSlot = timeSlot;
    }
}
