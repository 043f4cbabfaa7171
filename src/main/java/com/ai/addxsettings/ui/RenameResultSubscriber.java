package com.ai.addxsettings.ui;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.R;

/**
 * Result of renaming a cloud device: on success the screen reports the new name and closes
 * (RenameDeviceActivity.notifyRenameAndFinish); on failure a toast says so and the user can try again.
 */
final class RenameResultSubscriber extends HttpSubscriber<BaseResponse> {
    private final RenameDeviceActivity activity;
    private final CommonCornerDialog dialog;

    RenameResultSubscriber(RenameDeviceActivity activity, CommonCornerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void doOnNext(BaseResponse response) {
        activity.dismissLoadingDialog();
        if (response.getResult() < 0) {
            ToastUtils.showShort(R.string.network_error);
            return;
        }
        RenameDeviceActivity.notifyRenameAndFinish(activity, dialog);
    }

    @Override
    public void doOnError(int code, String message) {
        activity.dismissLoadingDialog();
        ToastUtils.showShort(R.string.network_error);
    }
}
