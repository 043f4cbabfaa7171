/*
 * Handles the reply to checkVCodeForPhoneEmail. A negative result posts the mapped error into
 * bindResult and stops. Otherwise the cached user's phone or email is replaced with the account, a
 * bind or change toast is shown, the account is saved to NodePreferences, and SUCCESS is posted.
 */
package com.ai.guard.vicohome.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import com.belvovia.common.utils.ValidationUtils;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxnet.NodePreferences;
import com.ai.guard.vicohome.R;

final class BindPhoneEmailCallback extends HttpSubscriber<BaseResponse> {
    final AccountViewModel viewModel;
    final String account;
    final Activity activity;

    BindPhoneEmailCallback(Activity topActivity, AccountViewModel viewModel, String account) {
        this.viewModel = viewModel;
        this.account = account;
        activity = topActivity;
    }

    @Override
    public void doOnError(Throwable e) {
        super.doOnError(e);
        AccountViewModel.postResult(viewModel.bindResult, AccountViewModel.State.ERROR, -99999);
    }

    @Override
    public void doOnNext(BaseResponse baseResponse) {
        if (baseResponse.getResult() < 0) {
            AccountViewModel.postLoginErrorState(viewModel.bindResult, account, baseResponse.getResult());
            return;
        }
        UserBean user = AccountManager.getInstance().getUser();
        // Without a cached user, only the NodePreferences update and the SUCCESS post run.
        if (user != null) {
            // The account's format decides phone or email. The toast says bind when the old value
            // was empty and change otherwise, so the old value is read before it is overwritten.
            if (ValidationUtils.checkPhoneNumber(account)) {
                ToastUtils.showShort(TextUtils.isEmpty(user.phone) ? R.string.phone_number_bind_success : R.string.phone_number_change_success);
                user.phone = account;
            } else {
                ToastUtils.showShort(TextUtils.isEmpty(user.getEmail()) ? R.string.email_bind_success : R.string.email_change_success);
                user.setEmail(account);
            }
            AccountManager.getInstance().updateUser(user);
        }
        NodePreferences.getInstance(activity).setAccount(account);
        AccountViewModel.postResult(viewModel.bindResult, AccountViewModel.State.SUCCESS, baseResponse.getResult());
    }
}
