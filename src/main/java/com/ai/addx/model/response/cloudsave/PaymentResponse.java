/*
 * Carries a single string as the response's data, with no parsing or checking here.
 */
package com.ai.addx.model.response.cloudsave;

import com.ai.addx.model.response.BaseResponse;

public class PaymentResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
