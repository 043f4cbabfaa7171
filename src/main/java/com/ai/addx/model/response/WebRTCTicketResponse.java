package com.ai.addx.model.response;

import java.util.Map;

/** What the phone needs to open a WebRTC session with a camera. */
public class WebRTCTicketResponse extends BaseResponse {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
