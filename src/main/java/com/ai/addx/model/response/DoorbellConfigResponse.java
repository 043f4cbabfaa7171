/*
 * Wraps a doorbell's settings in data.doorbellConfig, reusing the DoorbellConfig type from the
 * request package so reading and writing share one shape.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.request.DoorbellConfigEntry;

public class DoorbellConfigResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private DoorbellConfigEntry.DoorbellConfig doorbellConfig;

        public DoorbellConfigEntry.DoorbellConfig getDoorbellConfig() {
            return doorbellConfig;
        }

        public void setDoorbellConfig(DoorbellConfigEntry.DoorbellConfig doorbellConfig) {
            this.doorbellConfig = doorbellConfig;
        }
    }
}
