/*
 * Subscriber for requests whose outcome is ignored: both responses and errors are dropped without
 * logging.
 */
package com.ai.guard.vicohome.notification;

import com.ai.addx.model.response.BaseResponse;

import subscriber.ActionSubscriber;

public final class SilentResponseSubscriber extends ActionSubscriber<BaseResponse> {
    @Override
    public void doOnError(Throwable e) {
    }

    @Override
    public void doOnNext(BaseResponse baseResponse) {
    }
}
