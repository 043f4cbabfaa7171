package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;

import java.util.List;

public class DeleteLocationResponse extends BaseResponse {
    /** The cameras that still use the location when it could not be deleted. */
    private List<DeviceBean> data;

    public List<DeviceBean> getData() {
        return data;
    }

    public void setData(List<DeviceBean> data) {
        this.data = data;
    }
}
