package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

/** Whether the user is satisfied with the app (asked before the store rating). */
public class ScoreResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private Boolean satisfied;

        public Boolean getSatisfied() {
            return satisfied;
        }

        public void setSatisfied(Boolean satisfied) {
            this.satisfied = satisfied;
        }
    }
}
