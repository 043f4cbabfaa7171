/*
 * Turns the answer to a login-code request into a state on the view model's registerCodeResult. A
 * negative code is mapped with the account by postLoginErrorState, and any other code is posted as
 * SUCCESS with the code as its value.
 */
package com.ai.guard.vicohome.viewmodel;

import android.app.Activity;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxnet.ActivitySubscriber;

/**
 * Login-code results share registerCodeResult with the register and bind-code flows. Transport
 * errors post ERROR with -99999 after super.doOnError.
 */
final class LoginCodeCallback extends ActivitySubscriber<BaseResponse> {
    final AccountViewModel viewModel;
    /**
     * Passed only to postLoginErrorState, which receives it alongside the negative code.
     */
    final String account;

    LoginCodeCallback(Activity topActivity, AccountViewModel viewModel, String account) {
        super(topActivity, true);
        this.viewModel = viewModel;
        this.account = account;
    }

    @Override
    public void doOnError(Throwable e) {
        super.doOnError(e);
        AccountViewModel.postResult(viewModel.registerCodeResult, AccountViewModel.State.ERROR, -99999);
    }

    @Override
    public void doOnNext(BaseResponse baseResponse) {
        // Only a negative code is an error, so 0 and 1 both post SUCCESS.
        if (baseResponse.getResult() < 0) {
            AccountViewModel.postLoginErrorState(viewModel.registerCodeResult, account, baseResponse.getResult());
        } else {
            AccountViewModel.postResult(viewModel.registerCodeResult, AccountViewModel.State.SUCCESS, baseResponse.getResult());
        }
    }
}
