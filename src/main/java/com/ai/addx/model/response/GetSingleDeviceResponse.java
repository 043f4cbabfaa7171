/*
 * Carries one DeviceBean as data, the full record of a single camera.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;

public class GetSingleDeviceResponse extends BaseResponse {
    private DeviceBean data;

    public DeviceBean getData() {
        return data;
    }

    public void setData(DeviceBean data) {
        this.data = data;
    }
}
