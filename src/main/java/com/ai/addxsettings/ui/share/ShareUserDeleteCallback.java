/*
 * Handles the result of deleting one share user. On success it closes the confirmation dialog,
 * removes that user from the activity's shareUsers list and refreshes the adapter. On error it
 * only shows a toast.
 */
package com.ai.addxsettings.ui.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addx.model.DeviceShareUsers;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtil;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxsettings.R;

final class ShareUserDeleteCallback implements ResultCallback3<Object> {
    final DeviceSharedAdminActivity activity;
    final CommonCornerDialog dialog;
    final DeviceShareUsers.ShareUser item;

    ShareUserDeleteCallback(DeviceSharedAdminActivity activity, CommonCornerDialog dialog, DeviceShareUsers.ShareUser item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override public void onError(int errorCode, @Nullable String errorMsg) {
        // On failure the dialog stays open and the list is unchanged, and neither errorCode nor
        // errorMsg is shown.
        ToastUtil.showShort(R.string.other_error_with_code);
    }

    @Override
    public void onSuccess(int code, @NonNull String msg, @Nullable Object data) {
        dialog.dismiss();
        // remove matches by equals. If the item is no longer in the list, nothing is removed, but
        // the adapter still refreshes.
        activity.shareUsers.remove(item);
        activity.adapter.notifyDataSetChanged();
    }
}
