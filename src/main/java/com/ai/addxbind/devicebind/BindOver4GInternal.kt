/*
 * Runs the 4G bind flow on BindCore in order: require a non-empty BLE token, update the bind info,
 * then start bind status checking with the operation id.
 */
package com.ai.addxbind.devicebind

import com.a4x.ble.A4xBluetoothManager
import com.ai.addx.model.response.BindCableResponse
import com.ai.addxbind.devicebind.model.BindDeviceModel

/**
 * 4G绑定内部实现
 */
internal suspend fun BindCore.startBindOver4GInternalBody(
    deviceInfo: BindDeviceModel,
    bindInfo: BindCableResponse.Result2,
    listener: BindCallback,
    onBindSuccess: () -> Unit
) {
    // 检查蓝牙Token，为空时直接返回
    val bleToken = A4xBluetoothManager.getInstance().bleToken
    if (bleToken.equals("")) {
        return
    }

    // 更新绑定信息
    val updateResult = updateBindInfo(deviceInfo, bindInfo, listener)
    // A false update result ends the flow here, so status checking never starts.
    if (!updateResult)return

    // 开始绑定状态检查
    startBindStatusCheck(bindInfo.operationId.toString(), listener, onBindSuccess)

}
