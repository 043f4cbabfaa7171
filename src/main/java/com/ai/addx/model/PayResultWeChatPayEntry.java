/*
 * Sends one WeChat Pay payment outcome, carrying just the trade number as a string.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class PayResultWeChatPayEntry extends BaseEntry {
    private String outTradeNo;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
