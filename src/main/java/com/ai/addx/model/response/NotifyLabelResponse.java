/*
 * Extends BaseResponse with one field, data, a list of DeviceVehicleAiModel from the request
 * package, read and replaced whole through its getter and setter.
 */
package com.ai.addx.model.response;

import java.util.List;

public class NotifyLabelResponse extends BaseResponse {
    private List<com.ai.addx.model.request.DeviceVehicleAiModel> data;

    public List<com.ai.addx.model.request.DeviceVehicleAiModel> getData() {
        return data;
    }

    public void setData(List<com.ai.addx.model.request.DeviceVehicleAiModel> data) {
        this.data = data;
    }
}
