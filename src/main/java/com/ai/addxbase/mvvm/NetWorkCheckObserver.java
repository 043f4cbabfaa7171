/*
 * Subscriber for a network check: each response logs, posts RxViewModel.State.SUCCESS through
 * getMNetWrokCheckData() and calls stopNetWorkCheck on the view model, while doOnError does
 * nothing, so a failure posts no state.
 */
package com.ai.addxbase.mvvm;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.response.BaseResponse;
import subscriber.ActionSubscriber;

public final class NetWorkCheckObserver extends ActionSubscriber<BaseResponse> {
    final RxViewModel viewModel;

    NetWorkCheckObserver(RxViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void doOnError(Throwable e) {
    }

    @Override
    public void doOnNext(BaseResponse res) {
        LogUtils.d(this.viewModel.getTAG(), "mNetWrokCheckSub SUCCESS");
        this.viewModel.getMNetWrokCheckData().postValue(RxViewModel.State.SUCCESS);
        this.viewModel.stopNetWorkCheck();
    }
}
