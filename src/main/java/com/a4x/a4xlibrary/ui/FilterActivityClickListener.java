/*
 * Serves two FilterActivity buttons from one class: kind 0 clears the selections and any other
 * kind confirms them, each by calling a static FilterActivity helper with the held activity.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;

public final class FilterActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final FilterActivity activity;

    public FilterActivityClickListener(FilterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                FilterActivity.clearSelections(activity);
                return;
            default:
                FilterActivity.confirmSelection(activity);
        }
    }
}
