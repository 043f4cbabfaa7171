/*
 * Handles the reply to deleting a location on LocationActivity. A negative code with devices in
 * the list means the location is still in use: a dialog gives how many devices use it, Cancel just
 * closes the dialog, and Change hands the list to RebindClickListener. Any other negative code
 * shows a generic error. Success returns the deleted location to the caller and closes the
 * activity.
 */
package com.ai.addxbase.mvvm;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.R;
import com.ai.addxbase.ResponseCallback;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;

import java.util.List;

final class DeleteLocationCallback implements ResponseCallback<List<DeviceBean>> {
    final LocationActivity activity;

    DeleteLocationCallback(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    /**
     * An error call leaves the screen as it is; only onSuccess reacts.
     */
    @Override
    public void onError(int code, @Nullable String message) {
    }

    @Override
    public void onSuccess(int code, @NonNull String message, @Nullable List<DeviceBean> list) {
        LocationActivity locationActivity = this.activity;
        if (code < 0) {
            // Example: a list of 3 devices puts 3 into the message, and the same list goes on to
            // the Change button's listener.
            if (list != null && !list.isEmpty()) {
                int placeholderCode = LocationActivity.placeholderCode;
                CommonCornerDialog commonCornerDialog = new CommonCornerDialog(this.activity).setMessage(this.activity.getString(R.string.n_device_use_this_location, Integer.valueOf(list.size()))).setLeftText(R.string.cancel).setLeftTextColor(this.activity.getResources().getColor(R.color.theme_color)).setRightText(R.string.change).setRightTextColor(this.activity.getResources().getColor(R.color.dialog_button_black));
                commonCornerDialog.setLeftClickListener(new DialogDismissClick(commonCornerDialog));
                commonCornerDialog.setRightClickListener(new RebindClickListener(this.activity, list, commonCornerDialog));
                commonCornerDialog.show();
                return;
            }
            ToastUtils.showShort(R.string.other_error_with_code);
            return;
        }
        ToastUtils.showShort(R.string.delete_success);
        Intent intent = new Intent();
        intent.putExtra("isDelete", true);
        intent.putExtra("LOCATION_BEAN", this.activity.locationBean);
        // -1 is Activity.RESULT_OK, and isDelete true tells the caller the bean was removed rather
        // than edited.
        locationActivity.setResult(-1, intent);
        locationActivity.finish();
    }
}
