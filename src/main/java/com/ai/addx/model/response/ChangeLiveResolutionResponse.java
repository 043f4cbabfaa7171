/*
 * Response whose data is a single string returned after the live resolution is changed.
 */
package com.ai.addx.model.response;

public class ChangeLiveResolutionResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
