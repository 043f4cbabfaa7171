/*
 * Wraps a deletion's RemovedInfo as data; getData() returns null when the answer carried none.
 */
package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.response.BaseResponse;
import record.stats.RemovedInfo;

public class LibraryDeleteRecordResponse extends BaseResponse {
    private RemovedInfo data;

    public RemovedInfo getData() {
        return data;
    }

    public void setData(RemovedInfo data) {
        this.data = data;
    }
}
