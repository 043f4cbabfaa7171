/*
 * Carries the payload as a list of HomeLocationBean, one per location; the list is null until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.HomeLocationBean;
import java.util.List;

public class HomeLocationResponse extends BaseResponse {
    private List<HomeLocationBean> data;

    public List<HomeLocationBean> getData() {
        return data;
    }

    public void setData(List<HomeLocationBean> data) {
        this.data = data;
    }
}
