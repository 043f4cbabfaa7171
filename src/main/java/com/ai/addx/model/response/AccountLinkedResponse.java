/*
 * Response whose data wraps a list of strings, one per linked account. The result and msg fields
 * come from BaseResponse. Both data and its list can be null.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** The third-party accounts (Alexa, Google Home ...) linked to the user. */
public class AccountLinkedResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
