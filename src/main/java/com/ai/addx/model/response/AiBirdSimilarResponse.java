package com.ai.addx.model.response;

import java.util.List;
import java.util.Map;

/** The names of the birds like the one of a record ("enName" and "cnName" of each), best match first. */
public class AiBirdSimilarResponse extends BaseResponse {
    private List<Map<String, String>> data;

    public List<Map<String, String>> getData() {
        return data;
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
    }
}
