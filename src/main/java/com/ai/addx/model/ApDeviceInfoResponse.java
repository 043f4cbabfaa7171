package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

/** An AP camera's answer to the get-info request: the device and its settings. */
public class ApDeviceInfoResponse extends BaseResponse {
    private DeviceBean info;
    private DeviceConfigBean settings = new DeviceConfigBean();

    public DeviceBean getInfo() {
        return info;
    }

    public void setInfo(DeviceBean info) {
        this.info = info;
    }

    public DeviceConfigBean getSettings() {
        return settings;
    }

    public void setSettings(DeviceConfigBean settings) {
        this.settings = settings;
    }
}
