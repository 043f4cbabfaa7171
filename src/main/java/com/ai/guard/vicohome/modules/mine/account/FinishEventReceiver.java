/*
 * Receives a finish event from a Flutter page bridge and only logs it under the fragment's tag:
 * first the whole parameter map as JSON, then its eventType entry.
 */
package com.ai.guard.vicohome.modules.mine.account;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.GlobalSwap;
import com.alibaba.fastjson.JSON;

import java.util.Map;

public final class FinishEventReceiver implements GlobalSwap.FlutterPageHandle.Receiver {
    final MineFragment fragment;

    FinishEventReceiver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Map<String, ? extends Object> params) {
        MineFragment fragment = this.fragment;
        LogUtils.d(fragment.tag, "finish called : " + (params == null ? "null" : JSON.toJSONString(params)));
        // A null map logs the text null once and skips the eventType lookup. A missing eventType
        // logs an empty source.
        if (params != null) {
            Object eventType = params.get("eventType");
            LogUtils.d(fragment.tag, "finish source : " + (eventType == null ? "" : eventType));
        }
    }
}
