package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.response.BaseResponse;

import record.stats.RecordEventPage;

/**
 * Answer of getEventRecordByFilter: one page of events with the event and video counts.
 */
public class LibraryRecordEventResponse extends BaseResponse {
    private RecordEventPage data;

    public RecordEventPage getData() {
        return data;
    }

    public void setData(RecordEventPage data) {
        this.data = data;
    }
}
