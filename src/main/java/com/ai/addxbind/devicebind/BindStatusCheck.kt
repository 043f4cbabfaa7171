/*
 * Starts bind status checking over BLE and through the looper-based check manager at the same
 * time.
 */
package com.ai.addxbind.devicebind

import com.ai.addxbind.devicebind.base.BindCheckManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 开始绑定状态检查
 */
internal suspend fun BindCore.startBindStatusCheckBody(
    operationId: String,
    listener: BindCallback,
    onBindSuccess: () -> Unit
) {
    // The function returns only after both the launched BLE check and the looper listener have
    // finished.
    coroutineScope {
        // 启动查询
        launch {
            checkBindStatusOverA4xBle(listener, onBindSuccess)
        }


        // 启动Looper的查询
        BindCheckManager.get().startBindCheck(operationId)
        listenerBindCheckLooper(listener, onBindSuccess)

    }
}
