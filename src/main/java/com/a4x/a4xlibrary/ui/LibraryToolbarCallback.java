/*
 * Handles the library toolbar: entering and leaving manager (multi-select) mode, selecting all
 * records, and opening the filter screen. onManagerModeChange dims and locks the calendar and
 * filter bar, shows record checkboxes and posts the edit panel. onDoneClick reverses each of those
 * steps and clears every record's selection. Every path that changes record flags or checkbox
 * visibility calls fragment.notifyRecordsChanged so the list redraws.
 */
package com.a4x.a4xlibrary.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.ai.addxbase.theme.ThemeLibraryViewBase;

final class LibraryToolbarCallback implements ThemeLibraryViewBase.ToolbarListener {
    final LibraryFragment fragment;

    LibraryToolbarCallback(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDoneClick() {
        LibraryFragment fragment = this.fragment;
        fragment.managerMode = false;
        LibraryFragment.postEditPanel(fragment, false);
        // The calendar and adapter are null-checked here, so leaving manager mode does not fail if
        // either has not been created yet.
        if (null != fragment.calendarView) {
            fragment.calendarView.setWeekViewScrollable(true);
            fragment.calendarView.setSelectable(true);
            fragment.calendarView.setAlpha(1f);
            fragment.calendarView.setSelectable(true);
        }
        if (null != fragment.recordAdapter) {
            fragment.recordAdapter.setShowCheckbox(false);
            fragment.notifyRecordsChanged();
        }
        for (RecordEventBean record : fragment.records) {
            record.setSelect(false);
        }
        fragment.filterRefreshView.getRefreshableView().setAlpha(1f);
        fragment.filterAdapter.setManagerMode(false);
    }

    @Override
    public void onFilterClick(@Nullable View view) {
        LibraryFragment fragment = this.fragment;
        Intent intent = new Intent(fragment.getContext(), FilterActivity.class);
        intent.putExtra("EXTRA_FILTER_LIST", fragment.filterItems);
        // The SD-card flag is true only when an SD-card device name is set and non-empty; both
        // null and "" give false.
        if(fragment.sdCardDeviceName!=null &&!fragment.sdCardDeviceName.equals("")){
            intent.putExtra("EXTRA_FILTER_ISSDCARD", true);
        }else{
            intent.putExtra("EXTRA_FILTER_ISSDCARD", false);
        }
        intent.putExtra("EXTRA_FILTER_SN", fragment.sdCardSerialNumber);
        // Request code 1 marks the filter screen's result when it returns to the fragment.
        fragment.startActivityForResult(intent, 1);
    }

    @NonNull
    @Override
    public String onManagerModeChange() {
        LibraryFragment fragment = this.fragment;
        fragment.managerMode = true;
        fragment.filterRefreshView.getRefreshableView().setAlpha(0.4f);
        fragment.filterAdapter.setManagerMode(true);
        fragment.calendarLayout.shrink();
        fragment.calendarView.setWeekViewScrollable(false);
        fragment.calendarView.setAlpha(0.4f);
        fragment.calendarView.setSelectable(false);
        fragment.recordAdapter.setShowCheckbox(true);
        fragment.notifyRecordsChanged();
        LibraryFragment.postEditPanel(fragment, true);
        // Returns the selected calendar day as text; for example, a selection on the 15th returns
        // "15".
        return fragment.calendarView.getSelectedCalendar().getDay()+"";
    }

    @Override
    public void onSelectAll(@NonNull View v, boolean selectAll) {
        LibraryFragment fragment = this.fragment;
        // Sets every record's selection to the selectAll value, then redraws the list once.
        if (selectAll){
            for (RecordEventBean record : fragment.records) {
                record.setSelect(true);
            }
            fragment.notifyRecordsChanged();
        }else{
            for (RecordEventBean record : fragment.records) {
                record.setSelect(false);
            }
            fragment.notifyRecordsChanged();
        }
    }
}
