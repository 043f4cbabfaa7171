/*
 * Entry points for the share-request UI. showDialogWhenReceivePush hands off to
 * ShareSuccessDialog.show. dealShareRequestWithUI asks DeviceShareCore for pending share requests
 * and puts them into the shared HandlerShareRequestDialog. IgnoreShareClickListener handles that
 * dialog's close action: it reports the current entry as ignored, then closes the dialog or shows
 * it again. The optional callback hears onStart before the query and onFailed on error.
 */
package app.share.request;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addx.model.response.ShareResponseModels.ShareDeviceInfo;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtils;
import com.ai.devicesharecore.DeviceShareCore;
import com.ai.deviceshareui.R;
import com.ai.deviceshareui.ui.HandlerShareRequestDialog;

import app.share.dialog.ShareRequestCallback;
import app.share.dialog.ShareSuccessDialog;

import java.util.List;

public final class ShareRequestHelper {

    static final class IgnoreShareClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ToastUtils.showShort(R.string.already_ignore);
            // The cast relies on this listener being attached only to a HandlerShareRequestDialog,
            // as dealShareRequestWithUI does.
            HandlerShareRequestDialog requestDialog = (HandlerShareRequestDialog) dialog;
            // A null entry sends no request, but the toast has already been shown.
            ShareDeviceInfo info = requestDialog.removeHandlerBean();
            if (info != null) {
                // Sends the entry's ids with status -2. The result is thrown away.
                DeviceShareCore.getInstance().handleShareDeviceInfo(info.getId(), info.getTargetId(), -2, info.getShareId(), new EmptyShareCallback());
            }
            // Once no entries are left the dialog closes; otherwise it is shown again for the
            // entries still in its map.
            if (requestDialog.getDataMap().isEmpty()) {
                requestDialog.dismiss();
            } else {
                requestDialog.show();
            }
        }
    }

    ///分享成功 - Dialog弹框
    public static void showDialogWhenReceivePush(Activity context, ShareDeviceInfo shareInfo, ShareSuccessDialog.ButtonClickHandler handler) {
        ShareSuccessDialog.show(context, shareInfo, handler);
    }

    public static void dealShareRequestWithUI(Activity context) {
        // Passes a null callback, so every callback call below checks for null.
        dealShareRequestWithUI(context, null);
    }

    public static void dealShareRequestWithUI(Activity context, ShareRequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        DeviceShareCore.getInstance().queryPreShareDeviceInfo(new ResultCallback3<List<ShareDeviceInfo>>() {
            @Override
            public void onSuccess(int code, @NonNull String message, @Nullable List<ShareDeviceInfo> bean) {
                // A null or empty list returns at once, with no dialog and no call to the
                // callback.
                if (bean == null || bean.isEmpty()) {
                    return;
                }

                // The shared dialog from getInstance gets the new entries, and its close action is
                // set to the ignore handling.
                final HandlerShareRequestDialog dialog = HandlerShareRequestDialog.getInstance(context);
                dialog.addNewData(bean);
                dialog.setOnCloseListener(new IgnoreShareClickListener());
                dialog.show();
            }

            @Override
            public void onError(int code, @Nullable String message) {
                // The error code and message are dropped; the callback only learns that the query
                // failed.
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
