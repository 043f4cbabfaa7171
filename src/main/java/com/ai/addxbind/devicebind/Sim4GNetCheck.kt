/*
 * Sends APN data over BLE and runs the 4G network check. It installs a connection-state callback
 * first, so a BLE drop before bindSuccess is set reports -404 through core.notifyError. It then
 * auto-connects by userSn and hands off to startCheckSim4GNetInternal, whose two callbacks set
 * dataTransferComplete and bindSuccess.
 */
package com.ai.addxbind.devicebind

import app.ble.bean.ApnInfoBean
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.ConnectionListener
import com.a4x.ble.ConnectionState
import kotlin.jvm.internal.Ref

internal suspend fun checkSim4GNet(
    userSn: String,
    core: BindCore,
    listener: BindCallback,
    apn: ApnInfoBean,
    bindSuccess: Ref.BooleanRef,
    dataTransferComplete: Ref.BooleanRef
) {
    // 1，4G卡的话，需要用BLE传输APN信息
    val a4xGattProxy = A4xBluetoothManager.getInstance()

    // 监控BLE连接
    a4xGattProxy.setConnectionStateCallback(object : ConnectionListener {
        override fun onConnectionStateChange(state: ConnectionState) {
            when (state) {
                ConnectionState.CONNECTED -> {
                    BindLogger.INSTANCE.i("BindCore", "BLE connected 3")
                }

                ConnectionState.DISCONNECTED -> {
                    BindLogger.INSTANCE.w("BindCore", "BLE disconnected")
                    // The flag is read when the callback fires, so a drop after either path has
                    // set bindSuccess is only logged.
                    if (!bindSuccess.element) {
                        // BLE disconnected before bind success
                        core.notifyError(
                            listener,
                            -404,
                            "BLE connection lost during data transfer"
                        )
                    }
                }

                ConnectionState.CONNECTING -> {
                    BindLogger.INSTANCE.i("BindCore", "BLE connecting")
                }

                else -> {}
            }
        }
    })
    // On auto-connect failure the function returns before the 4G check starts, and the callback
    // installed above stays set.
    if (!a4xGattProxy.autoConnectA4xGattByUser(userSn)) {
        core.notifyError(listener, -404, "scan and auto select device error")
        return
    }

    core.startCheckSim4GNetInternal(apn,
        listener,
        {
            // 4G数据传输完成
            dataTransferComplete.element = true
        },
        {
            // 4G绑定成功
            bindSuccess.element = true
        })
}
