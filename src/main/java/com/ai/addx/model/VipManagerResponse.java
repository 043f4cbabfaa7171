package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** The user's plans, each with the cameras it covers in their order. */
public class VipManagerResponse extends BaseResponse {
    private List<VimManagerBean> data;

    public List<VimManagerBean> getData() {
        return data;
    }

    public void setData(List<VimManagerBean> data) {
        this.data = data;
    }
}
