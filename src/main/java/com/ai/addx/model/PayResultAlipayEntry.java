/*
 * Sends one Alipay payment outcome, identified by its trade number, with the result string kept as
 * given.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class PayResultAlipayEntry extends BaseEntry {
    private String outTradeNo;
    /**
     * Kept as a plain string; nothing here reads or checks it.
     */
    private String result;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
