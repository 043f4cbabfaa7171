/*
 * A mutable bean for one camera's sleep period, keyed by serialNumber, with the start and end
 * split into hour and minute, plus a list of plan days. Every time field is a boxed Integer, so an
 * unset value stays null until the settings page fills it. Unboxing an unset field throws
 * NullPointerException.
 */
package com.ai.addx.model;

import java.util.List;

/** A sleep period as the settings page edits it. */
public class SleepPlanData implements JsonBean {
    private String serialNumber;
    private Integer period;
    private Integer startHour;
    private Integer startMinute;
    private Integer endHour;
    private Integer endMinute;
    /**
     * Holds the very list passed to the setter, with no copy and no default, so it is null until
     * set.
     */
    private List<Integer> planDay;

    public SleepPlanData() {
    }

    /**
     * Starts a plan for one camera; every other field stays null.
     */
    public SleepPlanData(String serialNumber) {
        this.serialNumber = serialNumber;
    }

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

    public Integer getStartHour() {
        return startHour;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public Integer getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(Integer startMinute) {
        this.startMinute = startMinute;
    }

    public Integer getEndHour() {
        return endHour;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public Integer getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(Integer endMinute) {
        this.endMinute = endMinute;
    }

    public List<Integer> getPlanDay() {
        return planDay;
    }

    public void setPlanDay(List<Integer> planDay) {
        this.planDay = planDay;
    }
}
