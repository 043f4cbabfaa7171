/*
 * Observes LiveData values for FilterActivity and forwards each one by kind: kind 0 treats it as
 * loaded TagBean filter options, and any other kind as a Pair holding the zone list.
 */
package com.a4x.a4xlibrary.ui;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.ai.addx.model.response.TagBean;

public final class FilterObserver implements Observer {

    public final int kind;
    public final FilterActivity activity;

    public FilterObserver(FilterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The casts are checked only at runtime, so an observer of the wrong kind throws
        // ClassCastException on its first update.
        switch (kind) {
            case 0:
                FilterActivity.onFilterOptionsLoaded(activity, (TagBean) obj);
                return;
            default:
                FilterActivity.onZoneListLoaded(activity, (Pair) obj);
                return;
        }
    }
}
