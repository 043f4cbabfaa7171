/*
 * Handles the server reply to a password change for ChangePasswordActivity. Every reply is tracked
 * with its result code; a negative code produces an error toast chosen by code, and a non-negative
 * code updates the stored user, clears the saved password, stops listening and closes the screen.
 * Transport failures go through doOnError, which shows a generic error toast.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.app.Activity;
import android.content.Context;

import com.ai.addx.model.response.ChangePasswordResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.helper.security.AccountSecurityHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ContextHttpSubscriber;
import com.ai.guard.vicohome.R;

import java.util.HashMap;

final class ChangePasswordCallback extends ContextHttpSubscriber<ChangePasswordResponse> {
    final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity changePasswordActivity, Context context) {
        super(context, false);
        this.activity = changePasswordActivity;
    }

    @Override
    public void doOnError(Throwable th) {
        super.doOnError(th);
        ToastUtils.showShort(R.string.other_error_with_code);
    }

    @Override
    public void doOnNext(ChangePasswordResponse changePasswordResponse) {
        int result = changePasswordResponse.getResult();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", Integer.valueOf(result));
        TrackingHelper.instance.trackBase(false, "change_pwd_page", "action_area", "change_pwd_complete", hashMap);
        // A negative result means failure: -99999 shows the generic error, -1021 shows the
        // wrong-password message, and any other negative, e.g. -5, shows the change-failed text.
        if (result < 0) {
            if (result != -99999) {
                if (result != -1021) {
                    ToastUtils.showShort(R.string.change_password_failed);
                } else {
                    ToastUtils.showShort(R.string.pwd_error);
                }
            } else {
                ToastUtils.showShort(R.string.other_error_with_code);
            }
        } else {
            ToastUtils.showShort(R.string.change_password_success);
            if (changePasswordResponse.getData() != null) {
                AccountManager.getInstance().updateUser(changePasswordResponse.getData());
            }
            // The saved password is cleared because it no longer matches the new one, and the
            // subscription is dropped before the activity finishes.
            Activity activity = this.activity;
            AccountSecurityHelper.clearSavedPassword(activity);
            unsubscribe();
            activity.finish();
        }
    }
}
