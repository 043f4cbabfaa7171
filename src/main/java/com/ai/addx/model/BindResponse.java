package com.ai.addx.model;

/**
 * An AP camera's answer to the get-info request when the app binds it on its hotspot: the device and its settings.
 * Its result is the websocket's ("success"), read through BaseResponseData, not the cloud's number.
 */
public class BindResponse implements JsonBean {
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
