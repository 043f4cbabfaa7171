/*
 * Carries one DeviceConfigBean as the response's data, read with getData and replaced whole by
 * setData.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceConfigBean;

public class UserConfigResponse extends BaseResponse {
    private DeviceConfigBean data;

    public DeviceConfigBean getData() {
        return data;
    }

    public void setData(DeviceConfigBean data) {
        this.data = data;
    }
}
