/*
 * Carries a single TagBean as its data, with no other fields.
 */
package com.ai.addx.model.response;

public class FilterTagListResponse extends BaseResponse {
    private TagBean data;

    public TagBean getData() {
        return data;
    }

    public void setData(TagBean data) {
        this.data = data;
    }
}
