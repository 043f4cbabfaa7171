/*
 * Holds one slice as a start and end pair of longs. The constructor stores them as given without
 * checking that startTime is not after endTime, and the empty constructor leaves both at 0.
 */
package com.ai.addx.model;

/** A recorded piece of an SD card's timeline. */
public class VideoSliceBean implements JsonBean {
    private long startTime;
    private long endTime;

    public VideoSliceBean() {
    }

    public VideoSliceBean(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
