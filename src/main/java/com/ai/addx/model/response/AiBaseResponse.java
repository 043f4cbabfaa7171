package com.ai.addx.model.response;

import java.util.List;

/** An answer of the bird AI service; data is what was asked for. */
public class AiBaseResponse extends BaseResponse {
    private List<BirdModel> data;

    public List<BirdModel> getData() {
        return data;
    }

    public void setData(List<BirdModel> data) {
        this.data = data;
    }

    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }
}
