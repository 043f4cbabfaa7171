/*
 * Wraps a list of ShareResponseModels.ShareDeviceInfo entries inside Data, so readers go through
 * getData().getList() and must null-check both steps.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

public class HandlerShareRequestResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private List<ShareResponseModels.ShareDeviceInfo> list;

        public List<ShareResponseModels.ShareDeviceInfo> getList() {
            return list;
        }

        public void setList(List<ShareResponseModels.ShareDeviceInfo> list) {
            this.list = list;
        }
    }
}
