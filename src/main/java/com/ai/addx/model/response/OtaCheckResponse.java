/*
 * Wraps the firmware answer in a nested Data object whose only field, list, is a single
 * DeviceOtaDetail, not a List. Reaching the detail takes two steps, getData then getList, and
 * either may return null when unset.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceOtaDetail;
import com.ai.addx.model.JsonBean;

/** The newest firmware for a camera. */
public class OtaCheckResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private DeviceOtaDetail list;

        public DeviceOtaDetail getList() {
            return list;
        }

        public void setList(DeviceOtaDetail list) {
            this.list = list;
        }
    }
}
