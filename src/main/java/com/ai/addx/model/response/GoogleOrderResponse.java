/*
 * Wraps a single outTradeNo string inside Data.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class GoogleOrderResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        /**
         * The only field of the payload, read through data.getOutTradeNo(); it is null until set.
         */
        private String outTradeNo;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }
    }
}
