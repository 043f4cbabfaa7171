/*
 * Answers every FlutterBoost event with a deviceUuidResult event carrying the app's device UUID,
 * ignoring both the event key and its arguments.
 */
package com.ai.guard.vicohome;

import com.belvovia.common.utils.LogUtils;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;

import java.util.HashMap;
import java.util.Map;

public final class DeviceUuidEventListener implements EventListener {
    public final MyApp myApp;

    public DeviceUuidEventListener(MyApp myApp) {
        this.myApp = myApp;
    }

    @Override
    public final void onEvent(String key, Map args) {
        String deviceUuid = this.myApp.getDeviceUuid();
        // A one-entry map keyed deviceUuid; the value is sent as returned, even if null.
        HashMap result = androidx.test.internal.runner.SharedHelpers.singleEntryMap("deviceUuid",
                deviceUuid);
        FlutterBoost.instance().sendEventToFlutter("deviceUuidResult", result);

        LogUtils.d("MyApp", "Flutter 请求设备 UUID，已返回：" + deviceUuid);
    }
}
