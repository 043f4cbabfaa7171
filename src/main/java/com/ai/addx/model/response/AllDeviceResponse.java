/*
 * Response that lists devices as DeviceBean entries. The list sits inside a DataBean wrapper,
 * which matches an answer where data is an object that holds a list.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.JsonBean;
import java.util.List;

public class AllDeviceResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private List<DeviceBean> list;

        public List<DeviceBean> getList() {
            return list;
        }

        public void setList(List<DeviceBean> list) {
            this.list = list;
        }
    }
}
