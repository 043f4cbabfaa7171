/*
 * Holds the start and end of one time slice; only this package can build one.
 */
package com.a4x.player;

public final class TimeSlice {
    public long startTime;
    public long endTime;

    /*package*/TimeSlice(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
