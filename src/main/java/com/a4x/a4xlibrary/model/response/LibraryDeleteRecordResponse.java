package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

public class LibraryDeleteRecordResponse extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
