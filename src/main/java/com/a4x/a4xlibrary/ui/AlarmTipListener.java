/*
 * Adapts alarm-tip layout events to the playback activity: an alarm click asks the activity to
 * send an alarm, and a cancel click goes to the activity's static cancel helper.
 */
package com.a4x.a4xlibrary.ui;

import androidx.annotation.Nullable;

import com.lorvirio.AlarmTipLayout;

final class AlarmTipListener implements AlarmTipLayout.AlarmEventListener {

    final LibraryEventPlayActivity activity;

    AlarmTipListener(LibraryEventPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlarmClick(@Nullable String info) {
        activity.sendAlarm();
    }

    /**
     * A finished timer needs no action here, so the handler is left empty.
     */
    @Override
    public void onTimerFinish(@Nullable String info) {
    }

    @Override
    public void onCancelAlarmClick(@Nullable String info) {
        LibraryEventPlayActivity.cancelAlarmIfNeeded(activity);
    }
}
