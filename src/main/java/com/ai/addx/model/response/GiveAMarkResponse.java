package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** Whether to ask the user for a store rating. */
public class GiveAMarkResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private boolean show;

        public boolean isShow() {
            return show;
        }

        public boolean getShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
