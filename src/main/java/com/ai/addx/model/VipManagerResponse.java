package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

public class VipManagerResponse extends BaseResponse {
    private List<com.a4x.paymentcore.model.response.PurchaseDevice> data;

    public List<com.a4x.paymentcore.model.response.PurchaseDevice> getData() {
        return data;
    }

    public void setData(List<com.a4x.paymentcore.model.response.PurchaseDevice> data) {
        this.data = data;
    }
}
