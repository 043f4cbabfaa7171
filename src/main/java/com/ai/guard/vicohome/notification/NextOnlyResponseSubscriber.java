/*
 * Ignores successful responses; only doOnNext is overridden, so error handling stays with
 * HttpSubscriber.
 */
package com.ai.guard.vicohome.notification;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxnet.HttpSubscriber;

public final class NextOnlyResponseSubscriber extends HttpSubscriber<BaseResponse> {
    @Override
    public void doOnNext(BaseResponse resp) {
    }

}
