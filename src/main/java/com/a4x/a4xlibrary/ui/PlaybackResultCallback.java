/*
 * Bridges a generic result callback to the playback activity's delete handler. It passes on the
 * success flag together with the records, adapter and keepState captured when the callback was
 * created.
 */
package com.a4x.a4xlibrary.ui;

import java.util.List;

public final class PlaybackResultCallback implements BaseLibraryActivity.ResultCallback {

    public final LibraryEventPlayActivity activity;
    public final boolean keepState;
    public final List records;
    public final RvEventRecordAdapter adapter;

    public PlaybackResultCallback(LibraryEventPlayActivity activity,
                                  boolean keepState,
                                  List records,
                                  RvEventRecordAdapter adapter) {
        this.activity = activity;
        this.keepState = keepState;
        this.records = records;
        this.adapter = adapter;
    }

    @Override
    public final void callback(boolean flag, Object bool) {
        LibraryEventPlayActivity.onDeleteResult(activity, keepState, records, adapter, flag);
    }
}
