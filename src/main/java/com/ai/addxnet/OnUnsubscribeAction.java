package com.ai.addxnet;

import com.belvovia.common.utils.LogUtils;

import rx.functions.Action0;

/**
 * Logs that a request's subscription ended, whether it completed, failed or was cancelled.
 */
final class OnUnsubscribeAction implements Action0 {
    @Override
    public void call() {
        LogUtils.d("ApiClient", "request unsubscribed");
    }
}
