/*
 * Handles the loaded list of share users for the admin screen. Both outcomes first end the
 * pull-to-refresh spinner when the list view exists. On error a toast follows. A non-null result
 * tells the screen delegate whether the list is empty, then replaces the adapter's rows.
 */
package com.ai.addxsettings.ui.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addx.model.DeviceShareInfo;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtil;
import com.ai.addxsettings.R;

import java.util.List;

final class ShareUsersLoadCallback implements ResultCallback3<List<DeviceShareInfo.ShareUserInfo>> {
    final DeviceSharedAdminActivity activity;
    ShareUsersLoadCallback(DeviceSharedAdminActivity activity) { this.activity = activity; }

    @Override public void onError(int errorCode, @Nullable String errorMsg) {
        if (activity.listView != null) activity.listView.onRefreshComplete();
        ToastUtil.showShort(R.string.other_error_with_code);
    }

    @Override public void onSuccess(int code, @NonNull String msg, @Nullable List<DeviceShareInfo.ShareUserInfo> data) {
        if (activity.listView != null) activity.listView.onRefreshComplete();
        // A null result or an adapter not yet created leaves both the current rows and the empty
        // state as they were.
        if (data == null || activity.adapter == null) return;
        boolean isEmpty = data.isEmpty();
        // An empty list still reaches replaceData, which clears old rows after the delegate has
        // been told isEmpty is true.
        activity.screenDelegate.handleDataLoaded(isEmpty);
        activity.adapter.replaceData(data);
    }
}
