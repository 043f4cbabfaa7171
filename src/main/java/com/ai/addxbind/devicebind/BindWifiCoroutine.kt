/*
 * Runs a Wi-Fi bind on two paths at once. A child coroutine watches bind status over BLE, while
 * the caller starts BindCheckManager's check and then follows the check looper. Either path marks
 * success in the shared bindSuccess flag.
 */
package com.ai.addxbind.devicebind

import com.ai.addx.model.BindApResponse
import com.ai.addxbind.devicebind.base.BindCheckManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.bindWifiCoroutine(
    result: BindApResponse.DataBean,
    ssid: String,
    ssidPassword: String,
    core: BindCore,
    listener: BindCallback,
    bindSuccess: Ref.BooleanRef
) {
    launch {
        // BLE监听放在子协程中执行
        core.checkBindStatusOverA4xBle(listener) {
            bindSuccess.element = true
        }
    }
    BindCheckManager.get().startBindCheck(
        result.operationId,
        ssid,
        ssidPassword
    )

    core.listenerBindCheckLooper(listener) {
        bindSuccess.element = true
    }
}
