package com.ai.addx.model.response;

import java.util.Map;

/** Marks the app has shown (guides, tips), per key. */
public class StatusMarkResponse extends BaseResponse {
    private Map<String, Integer> data;

    public Map<String, Integer> getData() {
        return data;
    }

    public void setData(Map<String, Integer> data) {
        this.data = data;
    }
}
