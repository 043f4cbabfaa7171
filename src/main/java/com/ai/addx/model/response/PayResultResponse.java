package com.ai.addx.model.response;

/** Whether the cloud accepted a payment ("true"/"false"). */
public class PayResultResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
