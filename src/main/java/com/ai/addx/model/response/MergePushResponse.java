/*
 * Wraps a single merge-push switch inside Data.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class MergePushResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        /**
         * A boxed Boolean with three states: true, false, or null when not sent. Unboxing null
         * into a boolean throws NullPointerException.
         */
        private Boolean messageMergeSwitch;

        public Boolean getMessageMergeSwitch() {
            return messageMergeSwitch;
        }

        public void setMessageMergeSwitch(Boolean messageMergeSwitch) {
            this.messageMergeSwitch = messageMergeSwitch;
        }
    }
}
