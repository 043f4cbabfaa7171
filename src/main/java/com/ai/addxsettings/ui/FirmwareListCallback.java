/*
 * Handles the firmware list request of ChooseFirmwareActivity. Either outcome first closes the
 * loading dialog and ends the refresh on firmwareList, so the list is never left refreshing. On
 * success the activity's firmwareItems are replaced and its adapter refreshed.
 */
package com.ai.addxsettings.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addx.model.response.AllFirewareResponse;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtils;

final class FirmwareListCallback implements ResultCallback3<AllFirewareResponse> {
    final ChooseFirmwareActivity activity;

    FirmwareListCallback(ChooseFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, @Nullable String msg) {
        activity.dismissLoadingDialog();
        activity.firmwareList.onRefreshComplete();
    }

    @Override
    public void onSuccess(int code, @NonNull String msg, @Nullable final AllFirewareResponse allFirewareResponse) {
        activity.dismissLoadingDialog();
        activity.firmwareList.onRefreshComplete();
        // A negative result code is shown in a toast together with the message, and the current
        // items stay.
        if (allFirewareResponse.getResult() < 0) {
            ToastUtils.showShort("error code" + allFirewareResponse.getResult() + "::::" + allFirewareResponse.getMsg());
        } else if (allFirewareResponse.getData() != null && allFirewareResponse.getData().getList() != null) {
            this.activity.firmwareItems.clear();
            this.activity.firmwareItems.addAll(allFirewareResponse.getData().getList());
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
