/*
 * Carries the answer to the code request of the password-wrong flow into the view model's
 * passwordWrongCodeResult, the only result this callback posts to. Negative codes go with the
 * account through postLoginErrorState, and the rest become SUCCESS with the code.
 */
package com.ai.guard.vicohome.viewmodel;

import android.app.Activity;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxnet.ActivitySubscriber;

/**
 * Posts to passwordWrongCodeResult. Negative results use the shared mapping, and transport errors
 * post ERROR with -99999 after super.doOnError runs.
 */
final class PasswordWrongCodeCallback extends ActivitySubscriber<BaseResponse> {
    final AccountViewModel viewModel;

    /**
     * Not used on success; only the error mapping receives it.
     */
    final String account;

    PasswordWrongCodeCallback(Activity topActivity, AccountViewModel viewModel, String account) {
        super(topActivity, true);
        this.viewModel = viewModel;
        this.account = account;
    }

    @Override
    public void doOnError(Throwable e) {
        super.doOnError(e);
        AccountViewModel.postResult(viewModel.passwordWrongCodeResult, AccountViewModel.State.ERROR, -99999);
    }

    @Override
    public void doOnNext(BaseResponse baseResponse) {
        // The sign alone decides the branch: -5 takes the error mapping, and 0 is posted as
        // SUCCESS with value 0.
        if (baseResponse.getResult() < 0) {
            AccountViewModel.postLoginErrorState(viewModel.passwordWrongCodeResult, account, baseResponse.getResult());
        } else {
            AccountViewModel.postResult(viewModel.passwordWrongCodeResult, AccountViewModel.State.SUCCESS, baseResponse.getResult());
        }
    }
}
