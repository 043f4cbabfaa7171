/*
 * Reports the forgot-password code request into forgotPasswordCodeResult: negative results go
 * through postLoginErrorState, others post SUCCESS, and request errors post ERROR with -99999.
 */
package com.ai.guard.vicohome.viewmodel;

import android.app.Activity;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxnet.ActivitySubscriber;

final class ForgotPasswordCodeCallback extends ActivitySubscriber<BaseResponse> {
    final AccountViewModel viewModel;
    final String account;

    ForgotPasswordCodeCallback(Activity topActivity, AccountViewModel viewModel, String account) {
        // Passes true to ActivitySubscriber, while RegisterCodeCallback passes false.
        super(topActivity, true);
        this.viewModel = viewModel;
        this.account = account;
    }

    @Override
    public void doOnError(Throwable e) {
        e.printStackTrace();
        AccountViewModel.postResult(viewModel.forgotPasswordCodeResult, AccountViewModel.State.ERROR, -99999);
    }

    @Override
    public void doOnNext(BaseResponse baseResponse) {
        if (baseResponse.getResult() < 0) {
            AccountViewModel.postLoginErrorState(viewModel.forgotPasswordCodeResult, account, baseResponse.getResult());
        } else {
            AccountViewModel.postResult(viewModel.forgotPasswordCodeResult, AccountViewModel.State.SUCCESS, baseResponse.getResult());
        }
    }
}
