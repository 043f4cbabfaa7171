/*
 * Holds a list of Strings in data, null until set, behind a getter and setter.
 */
package com.ai.addx.model.response;

import java.util.List;

public class SlotIdsResponse extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
