/*
 * Wraps one PayTypeBean as data on top of BaseResponse; getData returns null until setData runs.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.response.BaseResponse;

public class PayTypeResponse extends BaseResponse {
    private PayTypeBean data;

    public PayTypeBean getData() {
        return data;
    }

    public void setData(PayTypeBean data) {
        this.data = data;
    }
}
