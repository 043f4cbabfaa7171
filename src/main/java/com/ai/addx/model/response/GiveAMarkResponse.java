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

        /** Whether the rating prompt should pop up, and the id its result is reported with. */
        private boolean eject;
        private Long id;

        public boolean getEject() {
            return eject;
        }

        public void setEject(boolean eject) {
            this.eject = eject;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }
    }
}
