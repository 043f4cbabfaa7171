/*
 * Finishes a device move that RebindLocationForMultiDeviceActivity's adapter started. Both
 * outcomes fetch the activity through the adapter's activityRef and close its loading dialog. An
 * error also unchecks the row's checkbox, while success shows the new location name and closes the
 * activity.
 */
package com.ai.addxsettings.ui;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addx.model.LocationBean;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;

final class MoveLocationCallback implements ResultCallback3<Boolean> {
    final RebindLocationForMultiDeviceActivity.Adapter adapter;
    final LocationBean location;
    final CheckBox checkBox;

    MoveLocationCallback(
            RebindLocationForMultiDeviceActivity.Adapter adapter,
            LocationBean location,
            CheckBox checkBox
    ) {
        this.adapter = adapter;
        this.location = location;
        this.checkBox = checkBox;
    }

    @Override
    public void onError(int code, @Nullable String msg) {
        BaseActivity activity =
                adapter.activityRef.get();
        // When activityRef yields null the method returns at once, so no toast is shown and the
        // checkbox stays checked.
        if (activity == null)
            return;
        activity.dismissLoadingDialog();
        ToastUtils.showShort(R.string.other_error_with_code);
        // Unchecking reverts the row the user picked; MultiDeviceCheckListener ignores unchecks,
        // so this starts no new move.
        checkBox.setChecked(false);
    }

    @Override
    public void onSuccess(int code, @NonNull String msg, @Nullable Boolean data) {
        BaseActivity activity =
                adapter.activityRef.get();
        if (activity == null)
            return;
        activity.dismissLoadingDialog();
        // The message is the alerdy_move_location resource with the device and the target
        // location's name appended.
        ToastUtils.showShort(GlobalSwap.instance.resConfig(R.string.alerdy_move_location)
                .appendDevice().append(location.getLocationName()).build());
        activity.finish();
    }
}
