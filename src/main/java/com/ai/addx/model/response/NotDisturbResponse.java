/*
 * Wraps do-not-disturb state: a shield flag, the start timeSet, its length timeSlot and the
 * server's currentTime, all plain values. From these the remaining time is timeSet + timeSlot -
 * currentTime; for example, 1000 + 3600 - 2800 = 1800 seconds left, and zero or less means the
 * period has ended.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Whether the user silenced notifications: from timeSet for timeSlot seconds (epoch seconds).
 */
public class NotDisturbResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        /**
         * The accessors isShield and setShield make the bean property shield, not isShield.
         */
        private boolean isShield;
        private long timeSet;
        private long timeSlot;
        private long currentTime;

        public boolean isShield() {
            return isShield;
        }

        public void setShield(boolean isShield) {
            this.isShield = isShield;
        }

        public long getTimeSet() {
            return timeSet;
        }

        public void setTimeSet(long timeSet) {
            this.timeSet = timeSet;
        }

        public long getTimeSlot() {
            return timeSlot;
        }

        public void setTimeSlot(long timeSlot) {
            this.timeSlot = timeSlot;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }
    }
}
