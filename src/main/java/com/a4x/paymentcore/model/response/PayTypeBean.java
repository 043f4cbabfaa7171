/*
 * Response carrying a pay type value alongside the fields inherited from BaseResponse; payType
 * stays null until set.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.response.BaseResponse;

public final class PayTypeBean extends BaseResponse {

    private Integer payType;

    public Integer getPayType() {
        return this.payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }
}
