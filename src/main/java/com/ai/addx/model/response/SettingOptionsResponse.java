package com.ai.addx.model.response;

import java.util.List;
import java.util.Map;

/** The values a setting may take, per setting name. */
public class SettingOptionsResponse extends BaseResponse {
    private Map<String, List<String>> data;

    public Map<String, List<String>> getData() {
        return data;
    }

    public void setData(Map<String, List<String>> data) {
        this.data = data;
    }
}
