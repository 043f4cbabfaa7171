/*
 * Logs when an AI capability upload returns result 0; other codes and errors get only the base
 * HttpSubscriber handling.
 */
package com.ai.guard.vicohome.modules.mine.account;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxnet.HttpSubscriber;

final class UpdateAiCapabilityCallback extends HttpSubscriber<BaseResponse> {

    @Override
    public void doOnNext(BaseResponse response) {
        if (response.getResult() == 0) {
            LogUtils.d("testAiCapability", "updateAiCapability----------> success");
        }
    }
}
