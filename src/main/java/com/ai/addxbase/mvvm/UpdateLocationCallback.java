/*
 * Handles the reply to saving edits of an existing location. A negative code shows a generic error
 * and keeps the screen open. Otherwise the activity's locationBean goes back to the caller with
 * isDelete false, a success toast shows and the activity finishes.
 */
package com.ai.addxbase.mvvm;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.R;
import com.ai.addxbase.ResponseCallback;
import com.ai.addxbase.util.ToastUtils;

final class UpdateLocationCallback implements ResponseCallback<BaseResponse> {
    final LocationActivity activity;

    UpdateLocationCallback(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    /**
     * An error call leaves the screen unchanged; only onSuccess reacts.
     */
    @Override
    public void onError(int code, @Nullable String message) {
    }

    @Override
    public void onSuccess(int code, @NonNull String message, @Nullable BaseResponse baseResponse) {
        LocationActivity locationActivity = this.activity;
        if (code < 0) {
            ToastUtils.showShort(R.string.other_error_with_code);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("isDelete", false);
        intent.putExtra("LOCATION_BEAN", locationActivity.locationBean);
        // -1 is Activity.RESULT_OK; the result is set before finish so that the caller receives
        // it.
        locationActivity.setResult(-1, intent);
        ToastUtils.showShort(R.string.location_save_success);
        this.activity.finish();
    }
}
