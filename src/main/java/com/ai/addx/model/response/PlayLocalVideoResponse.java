/*
 * Holds a single url String inside a nested Data object. getData returns null until data is set,
 * and url stays null until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class PlayLocalVideoResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
