package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;
import java.util.List;

public class LibraryRecordEventResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private int total;
        private List<RecordEventBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordEventBean> getList() {
            return list;
        }

        public void setList(List<RecordEventBean> list) {
            this.list = list;
        }
    }
}
