/*
 * A response carrying a list of DataBean entries, each one sleep period with a start and end hour
 * and minute and the days it applies to. Unlike SleepPlanData, the times here are primitive ints,
 * so a missing value reads as 0, not null. planDay starts as an empty ArrayList.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/** The times a camera sleeps. */
public class SleepPlanResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One sleep period on some days of the week (planDay 0 = Sunday). */
    public static class DataBean implements JsonBean {
        /**
         * Boxed, so it may be null, while the times below default to 0. For example, a missing end
         * time reads as 00:00.
         */
        private Integer period;
        private int startHour;
        private int startMinute;
        private int endHour;
        private int endMinute;
        private ArrayList<Integer> planDay = new ArrayList<>();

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

        public ArrayList<Integer> getPlanDay() {
            return planDay;
        }

        /**
         * Replaces the default empty list; passing null makes getPlanDay return null.
         */
        public void setPlanDay(ArrayList<Integer> planDay) {
            this.planDay = planDay;
        }
    }
}
