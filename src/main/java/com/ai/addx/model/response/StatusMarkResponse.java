package com.ai.addx.model.response;

import java.util.List;

/** Marks the app has shown (guides, tips), one entry per asked key with its click count. */
public class StatusMarkResponse extends BaseResponse {
    private List<StatusMark> data;

    public List<StatusMark> getData() {
        return data;
    }

    public void setData(List<StatusMark> data) {
        this.data = data;
    }

    /** One mark: its key and how often the user clicked it. */
    public static class StatusMark {
        private String statusKey;
        private int clickTimes;

        public String getStatusKey() {
            return statusKey;
        }

        public void setStatusKey(String statusKey) {
            this.statusKey = statusKey;
        }

        public int getClickTimes() {
            return clickTimes;
        }

        public void setClickTimes(int clickTimes) {
            this.clickTimes = clickTimes;
        }
    }
}
