package com.ai.addx.model.response;

import java.util.Map;

/** Which AI features the user's plan offers. */
public class AiCapabilityResponse extends BaseResponse {
    private Map<String, Boolean> data;

    public Map<String, Boolean> getData() {
        return data;
    }

    public void setData(Map<String, Boolean> data) {
        this.data = data;
    }
}
