/*
 * Handles the server reply to a nickname change. On success it closes the input dialog, writes the
 * new name into the cached user and closes the screen. On a negative result or a request error it
 * only shows a toast.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Context;

import com.ai.addx.model.UserBean;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ContextHttpSubscriber;
import com.ai.guard.vicohome.R;

final class RenameNickNameSubscriber extends ContextHttpSubscriber<BaseResponse> {
    final RenameNickNameActivity activity;
    final CommonCornerDialog dialog;

    RenameNickNameSubscriber(RenameNickNameActivity activity, Context context, CommonCornerDialog dialog) {
        super(context, false);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void doOnError(Throwable th) {
        ToastUtils.showShort("rename failed");
    }

    @Override
    public void doOnNext(BaseResponse baseResponse) {
        // A negative result code keeps the dialog open and the screen alive, so the user can try
        // again.
        if (baseResponse.getResult() < 0) {
            ToastUtils.showShort(R.string.other_error_with_code);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        RenameNickNameActivity activity = this.activity;
        UserBean user = AccountManager.getInstance().getUser();
        // The new name comes from the activity's currentName, not from the response. Without a
        // cached user the name is not saved, but the screen still finishes.
        if (user != null) {
            user.setName(activity.currentName);
            AccountManager.getInstance().updateUser(user);
        }
        activity.finish();
    }
}
