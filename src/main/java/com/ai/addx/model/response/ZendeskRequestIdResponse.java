/*
 * Wraps one zendesk string in a nested Data read as getData().getZendesk(); data has no setter,
 * but being public it can be assigned directly.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class ZendeskRequestIdResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements JsonBean {
        private String zendesk;

        public String getZendesk() {
            return zendesk;
        }

        public void setZendesk(String zendesk) {
            this.zendesk = zendesk;
        }
    }
}
