/*
 * Handles the result of a location rebind request for one row of RebindLocationActivity's list. On
 * success the selection moves to that row, the activity's adapter is refreshed and the chosen
 * LocationBean is posted on RxBus; on error only a toast appears.
 */
package com.ai.addxsettings.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;
import com.blankj.rxbus.RxBus;

final class LocationUpdateCallback implements ResultCallback3<Boolean> {
    final RebindLocationActivity activity;
    final int position;

    LocationUpdateCallback(
            RebindLocationActivity activity,
            int position
    ) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onError(int code, @Nullable String msg) {
        ToastUtils.showShort(R.string.other_error_with_code);
    }

    @Override
    public void onSuccess(int code, @NonNull String msg, @Nullable Boolean data) {
        // Exactly one item ends up selected: with 3 items and position 1, items 0 and 2 are
        // cleared and item 1 is set.
        for (int i = 0; i < activity.locationList.size(); i++) {
            activity.locationList.get(i).setSelect(i == position);
        }
        activity.adapter.notifyDataSetChanged();
        RxBus.getDefault().post(activity.locationList.get(position), "RESET_DEVICE_LOCATION");
    }
}
