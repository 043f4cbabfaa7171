/*
 * Wraps a stream address and a token in Data; both are plain strings that are null until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** Where to watch a camera's stream. */
public class LiveResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private String url;
        /**
         * A separate string, not part of url; the holder never joins the two.
         */
        private String token;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
