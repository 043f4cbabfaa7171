/*
 * Describes one sleep period of a camera as separate hour and minute fields for its start and end,
 * plus the day or days it applies to.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;
import java.util.List;

/** One sleep period as it is sent to the cloud. */
public class DeviceSleepPlanBean extends BaseEntry {
    private String serialNumber;
    /**
     * Boxed, so it may be null, unlike the primitive time fields.
     */
    private Integer period;
    /**
     * The hour and minute fields are primitive ints, so unset ones read as 0, which is midnight.
     * Nothing here checks 0 to 23, 0 to 59 or the order of start and end, so a period such as
     * 22:00 to 06:00 is stored as given.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /** The day of the week of this period (0 = Sunday), as the cloud lists it. */
    private Integer planDay;
    /**
     * A list kept next to the single planDay; the bean does not keep the two consistent.
     */
    private List<Integer> planStartDay;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public Integer getPlanDay() {
        return planDay;
    }

    public void setPlanDay(Integer planDay) {
        this.planDay = planDay;
    }

    public List<Integer> getPlanStartDay() {
        return planStartDay;
    }

    public void setPlanStartDay(List<Integer> planStartDay) {
        this.planStartDay = planStartDay;
    }
}
