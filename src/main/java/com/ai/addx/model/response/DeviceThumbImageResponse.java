package com.ai.addx.model.response;

import java.util.List;

/** The newest cover images of the user's cameras. */
public class DeviceThumbImageResponse extends BaseResponse {
    private List<DeviceCoverImageModel> data;

    public List<DeviceCoverImageModel> getData() {
        return data;
    }

    public void setData(List<DeviceCoverImageModel> data) {
        this.data = data;
    }
}
