/*
 * Response that lists the BirdSearchedModel matches of a bird-name search; isEmpty treats a null
 * list and an empty list the same way.
 */
package com.ai.addx.model.response;

import java.util.List;

public class AiBirdSearchResponse extends BaseResponse {
    private List<BirdSearchedModel> data;

    public List<BirdSearchedModel> getData() {
        return data;
    }

    public void setData(List<BirdSearchedModel> data) {
        this.data = data;
    }

    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }
}
