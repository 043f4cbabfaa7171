/*
 * Forwards the result of a page step to the playback activity's download handler, whatever that
 * result is. It passes along the adapter and both record lists captured at construction, so the
 * handler works on the same selection that started the step.
 */
package com.a4x.a4xlibrary.ui;

import com.belvovia.common.steps.PageStep;

import java.util.ArrayList;
import java.util.List;

public final class PlayStepListener implements PageStep.StepResultListener {

    public final LibraryEventPlayActivity activity;
    public final RvEventRecordAdapter adapter;
    public final List records;
    public final ArrayList recordList;

    public PlayStepListener(LibraryEventPlayActivity activity,
                            RvEventRecordAdapter adapter,
                            List records,
                            ArrayList recordList) {
        this.activity = activity;
        this.adapter = adapter;
        this.records = records;
        this.recordList = recordList;
    }

    @Override
    public final void onStepResult(PageStep step, PageStep.PageStepResult result) {
        // Failed results are passed on as well; onDownloadResult decides what to do with each one.
        LibraryEventPlayActivity.onDownloadResult(activity, adapter, records, recordList, result);
    }
}
