/*
 * Lists SD-card video entries, each a VideoInfo holding only a startTime, so a day is marked by
 * converting each startTime to a date in the wanted time zone.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** The days of a month that have SD card recordings. */
public class GetSdHasVideoDayResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private List<VideoInfo> videoInfo;

        public List<VideoInfo> getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(List<VideoInfo> videoInfo) {
            this.videoInfo = videoInfo;
        }

        public static class VideoInfo implements JsonBean {
            /** Epoch seconds. */
            private long startTime;

            /**
             * Seconds, not milliseconds, so multiply by 1000 before building a Date; for example,
             * 1700000000 becomes 1700000000000.
             */
            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }
        }
    }
}
