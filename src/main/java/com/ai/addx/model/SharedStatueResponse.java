/*
 * A response whose public data field holds a DeviceShareInfo, also read through getData.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

public class SharedStatueResponse extends BaseResponse {
    public DeviceShareInfo data;

    public DeviceShareInfo getData() {
        return data;
    }
}
