/*
 * Wraps one RecordBean as data; getData() returns null when none was set.
 */
package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.response.BaseResponse;

public class SingleLibraryResponse extends BaseResponse {
    private RecordBean data;

    public RecordBean getData() {
        return data;
    }

    public void setData(RecordBean data) {
        this.data = data;
    }
}
