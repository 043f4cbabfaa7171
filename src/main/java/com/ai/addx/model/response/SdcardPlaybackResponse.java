/*
 * Holds, inside a nested Data object, a list of VideoSliceBean recordings and a separate
 * earliestVideoSlice, each settable on its own.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.VideoSliceBean;
import java.util.List;

/** A day of SD card recordings. */
public class SdcardPlaybackResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private List<VideoSliceBean> videoSlices;
        /**
         * Set independently of videoSlices. Nothing here requires it to be one of the slices in
         * that list, and it stays null until set.
         */
        private VideoSliceBean earliestVideoSlice;

        public List<VideoSliceBean> getVideoSlices() {
            return videoSlices;
        }

        public void setVideoSlices(List<VideoSliceBean> videoSlices) {
            this.videoSlices = videoSlices;
        }

        public VideoSliceBean getEarliestVideoSlice() {
            return earliestVideoSlice;
        }

        public void setEarliestVideoSlice(VideoSliceBean earliestVideoSlice) {
            this.earliestVideoSlice = earliestVideoSlice;
        }
    }
}
