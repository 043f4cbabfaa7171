/*
 * Subscriber for DeviceManager.stopLive whose doOnNext does nothing with the returned response.
 */
package com.ai.addxbase;

import com.ai.addx.model.response.BaseResponse;
import com.ai.addxnet.HttpSubscriber;

final class StopLiveSubscriber extends HttpSubscriber<BaseResponse> {


    @Override
    public void doOnNext(final BaseResponse baseResponse) {
    }

    public StopLiveSubscriber() {
    }

}
