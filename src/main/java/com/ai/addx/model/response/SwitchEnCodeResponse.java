/*
 * Holds one String, defaultCodec, inside a nested Data object. Reading it goes through getData
 * then getDefaultCodec, and both return null until set, so callers check each step.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class SwitchEnCodeResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        /** "h264" or "h265". */
        private String defaultCodec;

        public String getDefaultCodec() {
            return defaultCodec;
        }

        public void setDefaultCodec(String defaultCodec) {
            this.defaultCodec = defaultCodec;
        }
    }
}
