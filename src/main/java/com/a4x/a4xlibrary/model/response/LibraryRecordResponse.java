package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.response.BaseResponse;

import record.stats.RecordPage;

/**
 * Answer of getEventDetail: the videos of one event, with their total.
 */
public class LibraryRecordResponse extends BaseResponse {
    private RecordPage data;

    public RecordPage getData() {
        return data;
    }

    public void setData(RecordPage data) {
        this.data = data;
    }
}
