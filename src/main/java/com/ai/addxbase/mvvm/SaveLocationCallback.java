/*
 * Handles the reply to saving a new location from LocationActivity. An error or a null bean shows
 * a toast and keeps the screen open. A saved bean goes back to the caller as the activity result,
 * and the activity finishes. Depending on openMode, the save first opens Wi-Fi setup for the new
 * location's id or confirms creation with a toast.
 */
package com.ai.addxbase.mvvm;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addx.model.LocationBean;
import com.ai.addxbase.ResponseCallback;
import com.ai.addxbase.R;
import com.ai.addxbase.util.ToastUtils;

final class SaveLocationCallback implements ResponseCallback<LocationBean> {
    final LocationActivity activity;
    /**
     * When true, openMode 0 finishes without opening Wi-Fi setup.
     */
    final boolean skipWifi;

    SaveLocationCallback(LocationActivity locationActivity, boolean skipWifi) {
        this.activity = locationActivity;
        this.skipWifi = skipWifi;
    }

    @Override
    public void onError(int code, @Nullable String message) {
        ToastUtils.showShort(R.string.other_error_with_code);
    }

    @Override
    public void onSuccess(int code, @NonNull String message, @Nullable LocationBean locationBean) {
        if (code < 0) {
            // -2201 is reported as a name that already exists, so the user can pick another name;
            // other negative codes get the generic error.
            if (code == -2201) {
                ToastUtils.showShort(R.string.location_name_exist);
            } else {
                ToastUtils.showShort(R.string.other_error_with_code);
            }
            return;
        }
        if (locationBean == null) {
            ToastUtils.showShort(R.string.other_error_with_code);
            return;
        }
        LocationActivity locationActivity = this.activity;
        // Mode 0 passes the new id and the register-flow flag on to Wi-Fi setup. Mode 3 only shows
        // a toast. Other modes just return the bean.
        if (locationActivity.openMode == 0) {
            if (!this.skipWifi) {
                locationActivity.toSetWifiActivity(locationActivity.getContext(), locationBean.getId(), null, false, this.activity.isFlowRegister);
            }
        } else if (locationActivity.openMode == 3) {
            ToastUtils.showShort(R.string.location_create_success);
        }
        Intent intent = new Intent();
        intent.putExtra("LOCATION_BEAN", locationBean);
        locationActivity.setResult(-1, intent);
        locationActivity.finish();
    }
}
