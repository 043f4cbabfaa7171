/*
 * Watches the BLE connection while bind data is being transferred, and reports error -404 to the
 * bind callback on a disconnect. The transfer-complete and bind-success flags are BooleanRef
 * holders, so other objects can flip them; while either is true, a disconnect is only logged.
 */
package com.ai.addxbind.devicebind

import com.a4x.ble.ConnectionListener
import com.a4x.ble.ConnectionState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * BLE连接状态监听器，用于监控数据传输期间的连接状态
 */
internal class BleConnectionStateListener(
    private val dataTransferComplete: Ref.BooleanRef,
    private val bindSuccess: Ref.BooleanRef,
    private val core: BindCore,
    private val listener: BindCallback
) : ConnectionListener {
    
    override fun onConnectionStateChange(state: ConnectionState) {
        when (state) {
            ConnectionState.DISCONNECTED -> {
                BindLogger.INSTANCE.w("BindCore", "BLE disconnected")
                // 如果数据传输未完成且绑定未成功，则通知错误
                if (!dataTransferComplete.element && !bindSuccess.element) {
                    // The error is sent from a new coroutine on core.scope rather than from inside
                    // this connection callback.
                    core.scope.launch {
                        core.notifyError(listener, -404, "BLE connection lost during data transfer")
                    }
                }
            }
            ConnectionState.CONNECTING -> {
                BindLogger.INSTANCE.i("BindCore", "BLE connecting")
            }
            ConnectionState.CONNECTED -> {
                BindLogger.INSTANCE.i("BindCore", "BLE connected 6")
            }
            else -> {}
        }
    }
}
