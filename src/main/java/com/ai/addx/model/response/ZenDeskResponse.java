/*
 * Wraps a single token string in a nested Data, reached as getData().getToken(); both the Data and
 * the token are null until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class ZenDeskResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
