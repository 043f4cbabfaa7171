/*
 * Response whose data lists CarReIdBean entries from the request package, referred to by full name
 * instead of an import.
 */
package com.ai.addx.model.response;

import java.util.List;

public class CarMarkLabelResponse extends BaseResponse {
    private List<com.ai.addx.model.request.CarReIdBean> data;

    public List<com.ai.addx.model.request.CarReIdBean> getData() {
        return data;
    }

    public void setData(List<com.ai.addx.model.request.CarReIdBean> data) {
        this.data = data;
    }
}
