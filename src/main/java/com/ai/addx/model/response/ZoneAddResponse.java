/*
 * Carries one int id inside a nested Data; the id is a primitive int, so when absent it reads 0
 * rather than null.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class ZoneAddResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
