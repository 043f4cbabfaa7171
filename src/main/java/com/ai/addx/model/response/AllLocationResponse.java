/*
 * Response whose data is the list of LocationBean entries itself, with no wrapper object.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.LocationBean;
import java.util.List;

public class AllLocationResponse extends BaseResponse {
    private List<LocationBean> data;

    public List<LocationBean> getData() {
        return data;
    }

    public void setData(List<LocationBean> data) {
        this.data = data;
    }
}
