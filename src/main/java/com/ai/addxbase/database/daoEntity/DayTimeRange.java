package com.ai.addxbase.database.daoEntity;

/**
 * One recorded stretch of SD card video on a day (times in the device's units, as received),
 * stored by SdcardVideoSliceBeanDao in SDCARD_VIDEO_SLICE_BEAN.
 */
public class DayTimeRange {
    private Long id;
    private long day;
    private long startTime;
    private long endTime;

    public DayTimeRange() {
    }

    public DayTimeRange(Long id, long day, long startTime, long endTime) {
        this.id = id;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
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
