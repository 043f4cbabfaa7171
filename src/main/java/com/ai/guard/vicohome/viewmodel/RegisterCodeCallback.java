/*
 * Reports the registration code request into registerCodeResult. Non-negative results post
 * SUCCESS, negative ones go through postLoginErrorState except -1051, and request errors post
 * ERROR with -99999.
 */
package com.ai.guard.vicohome.viewmodel;

import android.app.Activity;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxnet.ActivitySubscriber;

final class RegisterCodeCallback extends ActivitySubscriber<BaseResponse> {
    final AccountViewModel viewModel;

    final String account;

    RegisterCodeCallback(Activity topActivity, AccountViewModel viewModel, String account) {
        super(topActivity, false);
        this.viewModel = viewModel;
        this.account = account;
    }

    @Override
    public void doOnError(Throwable e) {
        e.printStackTrace();
        AccountViewModel.postResult(viewModel.registerCodeResult, AccountViewModel.State.ERROR, -99999);
    }

    @Override
    public void doOnNext(BaseResponse baseResponse) {
        if (baseResponse.getResult() < 0) {
            if (baseResponse.getResult() == -1051) {
                // No result is posted for -1051.
            } else {
                // Any other negative code is mapped there; for example, -1035 becomes
                // WRONG_TEXT_WORD with the request_frequent text.
                AccountViewModel.postLoginErrorState(viewModel.registerCodeResult, account, baseResponse.getResult());
            }
        } else {
            AccountViewModel.postResult(viewModel.registerCodeResult, AccountViewModel.State.SUCCESS, baseResponse.getResult());
        }
    }
}
