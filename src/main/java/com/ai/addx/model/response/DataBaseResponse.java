package com.ai.addx.model.response;

/** An answer whose data is a single string (an id, a code, a flag). */
public class DataBaseResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
