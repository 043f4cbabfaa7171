/*
 * Response that carries the one LocationBean returned when a location is added, beside
 * BaseResponse's result and msg.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.LocationBean;

public class AddLocationResponse extends BaseResponse {
    private LocationBean data;

    public LocationBean getData() {
        return data;
    }

    public void setData(LocationBean data) {
        this.data = data;
    }
}
